/*
 * Keeps a bounded list of Commands with a cursor, index, at the last applied one. add discards
 * everything past the cursor and appends, undo runs the command at the cursor and steps back, and
 * redo runs the next one and steps forward. Each change to the list or cursor notifies the
 * Callback if one is set. Any add made while an undo or redo is running is ignored.
 */
package com.privotec.measuremap.database.util

import com.privotec.measuremap.utils.Logger

class UndoManager {
    private var callback: Callback? = null
    @Suppress("MemberVisibilityCanBePrivate")
    val commands = mutableListOf<Command?>()
    private var isExecuting = false
    /**
     * Zero or a negative value turns off trimming in add.
     */
    private var limit = DEFAULT_LIMIT

    @Suppress("MemberVisibilityCanBePrivate")
    var index = -1
        private set

    private fun execute(command: Command?, action: Int): UndoManager {
        if (command == null) return this
        // While this is true, any add called from inside command.undo or redo returns early and
        // leaves the list alone.
        isExecuting = true
        when (action) {
            ACTION_TYPE_UNDO -> command.undo()
            ACTION_TYPE_REDO -> command.redo()
        }
        isExecuting = false
        return this
    }

    /**
     * Example: with five commands and index 2 after two undos, entries 3 and 4 are removed, the
     * new command lands at 3, and index becomes 3.
     */
    fun add(command: Command): UndoManager {
        if (isExecuting) return this
        // if we are here after having call undo, invalidate items higher on the stack
        if (commands.isNotEmpty()) commands.subList(index + 1, commands.size).clear()
        commands.add(command)
        // if limit is reached, we remove the oldest command
        if (limit > 0 && commands.size > limit) commands.removeAt(0)
        index = commands.size - 1
        callback?.onUndoChanged()
        return this
    }

    fun undo() {
        // Requires hasUndo(); at index -1 this lookup throws.
        val command = commands[index]
        Logger.i(TAG, "Undo: $command; index=$index; size=${commands.size}")
        if (command == null) return
        execute(command, ACTION_TYPE_UNDO)
        index--
        callback?.onUndoChanged()
    }

    fun redo() {
        // Requires hasRedo(); when index is at the last entry this lookup throws.
        val command = commands[index + 1]
        Logger.i(TAG, "Redo: $command; index=$index; size=${commands.size}")
        if (command == null) return
        execute(command, ACTION_TYPE_REDO)
        index++
        callback?.onUndoChanged()
    }

    fun clear() {
        val size = commands.size
        commands.clear()
        index = -1
        if (callback != null && size > 0) callback?.onUndoChanged()
    }

    fun hasUndo(): Boolean {
        return index != -1
    }

    fun hasRedo(): Boolean {
        return index < commands.size - 1
    }

    fun setLimit(limit: Int): UndoManager {
        this.limit = limit
        return this
    }

    interface Callback {
        fun onUndoChanged()
    }

    companion object {
        private const val ACTION_TYPE_UNDO = 0
        private const val ACTION_TYPE_REDO = 1
        const val DEFAULT_LIMIT = 50
        private const val TAG = "UndoManager"
    }
}
