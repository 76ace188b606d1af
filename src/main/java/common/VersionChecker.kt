package common

/**
 * The app version limits from the remote config: below the minimum an update is required, below
 * the current one it is offered.
 */
object VersionChecker {
    var minimumVersion: Long = 0
    var currentVersion: Long = 0
}
