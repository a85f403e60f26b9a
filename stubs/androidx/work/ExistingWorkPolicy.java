// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager is served only as an AAR).
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE, KEEP, APPEND
}
