package app.data.model

/**
 * An icon ad already shown, kept so that the next pick prefers one not shown yet.
 */
data class IconAdEntry(val adId: String)
