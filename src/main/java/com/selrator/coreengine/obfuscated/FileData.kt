/*
 * Describes one file operation whose identity is fileEnum plus an optional message, used by
 * equals, hashCode and toString. The overwrite flag, path and write listener are optional settings
 * set through chained setters that each return this.
 */
package com.selrator.coreengine.obfuscated

import java.nio.file.Path

class FileData @JvmOverloads constructor(val fileEnum: FileLocation, val message: String? = null) {

    /**
     * Overwrite defaults to false; path and listener start as null, so their getters can return
     * null.
     */
    private var overwriteValue : Boolean = false
    private var filePathValue : Path? = null
    private var writeListenerValue : AbstractFileLogger? = null

    fun getOverwrite():Boolean{
        return overwriteValue
    }

    fun setOverwrite(overwrite : Boolean) : FileData{
        overwriteValue = overwrite
        return this
    }
    fun getFilePath() : Path?{
        return filePathValue
    }
    fun setFilePath(path: Path) : FileData{
        filePathValue = path
        return this
    }

    fun getWriteListener():AbstractFileLogger?{
        return writeListenerValue
    }
    fun setWriteListener(writeListener: AbstractFileLogger) : FileData{
        writeListenerValue = writeListener
        return this
    }

    /**
     * Instances with the same fileEnum and message are equal even when overwrite, path or listener
     * differ, and changing those fields never alters an object's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileData) return false

        if (fileEnum != other.fileEnum) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileEnum.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FileData(fileEnum=$fileEnum, message=$message)"
    }
}
