/*
 * Gathers signs that the device is rooted: whether listed file paths exist, whether two shell
 * commands run through ShellCommand give any output, and whether a directory holds a file whose
 * name contains a given fragment. Each probe logs what it found through log. hasAnyRootTrace joins
 * the probes with non-short-circuit or, so every probe runs even after one has already found a
 * trace.
 */
package app.ad.vivo.check

import app.assets.loader.LogUtils
import app.device.codec.StringDecoder
import app.device.codec.XorDecoder
import java.io.File

object RootDetector {

    /**
     * Every finding goes to LogUtils.logDebug under one fixed tag from XorDecoder, so all probes
     * write to the same log channel.
     */
    fun log(message: String) = LogUtils.logDebug(XorDecoder.decodeString(byteArrayOf(), 151), message)

    /**
     * Exposes the object itself, so RootDetector.instance and RootDetector are the same reference.
     */
    val instance: RootDetector = this

    fun rootPaths(): List<String> = arrayListOf()

    /**
     * Stops at the first path that exists, logs it and returns true; returns false only after
     * every path has been tried.
     */
    fun hasRootPathFile(): Boolean {
        for (path in rootPaths()) {
            if (File(path).exists()) {
                log(StringDecoder.decodeString(byteArrayOf(), 28) + path)
                return true
            }
        }
        return false
    }

    val hasSuCommand: Boolean
        get() {
            val output: String = ShellCommand.instance.runCommand(XorDecoder.decodeString(byteArrayOf(), 24))
            log(StringDecoder.decodeString(byteArrayOf(), 68) + output)
            // Any output at all counts as a trace, even whitespace, since only an empty string
            // gives false.
            return output.isNotEmpty()
        }

    val hasBusyboxCommand: Boolean
        get() {
            val output: String = ShellCommand.instance.runCommand(StringDecoder.decodeString(byteArrayOf(), 101))
            log(XorDecoder.decodeString(byteArrayOf(), 255) + output)
            return output.isNotEmpty()
        }

    val hasSuperuserDir: Boolean
        get() {
            val dir = File(XorDecoder.decodeString(byteArrayOf(), 121))
            // With `and`, isDirectory is evaluated even when the path is missing, and both must be
            // true; listFiles can still return null, hence the null check below.
            if (dir.exists() and dir.isDirectory) {
                val files = dir.listFiles()
                if (files != null && files.isNotEmpty()) {
                    for (file in files) {
                        if (file.name.contains(XorDecoder.decodeString(byteArrayOf(), 164))) {
                            log(StringDecoder.decodeString(byteArrayOf(), 216) + file.path)
                            return true
                        }
                    }
                }
            }
            return false
        }

    // Non-short-circuit: every check runs and logs
    fun hasSuTraces(): Boolean = hasSuperuserDir or hasSuCommand

    /**
     * Runs the su traces first, then the path files, then busybox, and all three run whatever the
     * earlier ones returned.
     */
    fun hasAnyRootTrace(): Boolean = hasSuTraces() or hasRootPathFile() or hasBusyboxCommand

}
