package media

/** The video tab of DocListFragment. */
class VideoListFragment : MediaListFragment("VIDEO", "No videos")
