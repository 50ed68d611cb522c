package media

/** The audio tab of DocListFragment. */
class AudioListFragment : MediaListFragment("AUDIO", "No audio")
