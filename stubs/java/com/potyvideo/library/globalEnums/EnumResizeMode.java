/* Stand-in for AndExoPlayer (com.potyvideo:AndExoPlayer), an ExoPlayer view not served here:
   the resize modes its view takes. */
package com.potyvideo.library.globalEnums;

public enum EnumResizeMode {
    FIT, FILL, ZOOM
}
