package media

/** The document tab of DocListFragment. */
class DocumentListFragment : MediaListFragment("DOCUMENT", "No documents")
