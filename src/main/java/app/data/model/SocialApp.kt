package app.data.model

/**
 * One entry of social_apps.json or of the "social_apps" remote config value.
 */
data class SocialApp(val title: String, val webUrl: String, val imageUrl: String)
