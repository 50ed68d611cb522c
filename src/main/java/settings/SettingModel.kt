package settings

/** One row of the settings list: title and description string resources and an icon drawable. */
data class SettingModel(val titleRes: Int, val descriptionRes: Int, val iconRes: Int?)
