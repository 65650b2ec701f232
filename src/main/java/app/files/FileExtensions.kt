package app.files

import java.io.File

/** The part of this file's name after the last '.', or an empty string if there is none. */
val File.extension: String
    get() = name.substringAfterLast('.', "")
