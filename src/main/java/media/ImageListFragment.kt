package media

/** The image tab of DocListFragment. */
class ImageListFragment : MediaListFragment("IMAGE", "No images")
