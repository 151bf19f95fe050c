/*
 * Builds a multipart/form-data POST over HttpURLConnection and returns the response body as one
 * string. Callers first queue query parameters, request headers, text fields and files through the
 * add methods. doMultipartPost then appends the parameters to the URL, writes each text field as a
 * part, streams each existing file as a part, and writes the closing boundary. The dos field is
 * opened inside doMultipartPost and shared by the part writers, so those writers only work during
 * that call.
 */
package com.dorsadex.android.custom

import com.privotec.measuremap.utils.Logger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class AwesomeWebConnector
@JvmOverloads constructor(
        url: String?,
        listener: FileProgressListener? = null
) {
    // The constructor seeds this builder and createServiceUrl appends query pairs to its end in
    // place.
    private var url = StringBuilder()
    private var headers: HashMap<String, String>? = null
    // Used both in the Content-Type header and in every part delimiter, so both must see the same
    // value for one request.
    var boundary: String = "*****"
    private var dos: DataOutputStream? = null
    private var fileList: HashMap<String, File>? = null
    private var params: HashMap<String, String>? = null
    private var postData: JSONObject? = null
    private var fileProgressListener: FileProgressListener? = null

    init {
        // With a null url the builder stays empty and the listener is left unset.
        if (url != null) {
            this.url = StringBuilder(url)
            fileProgressListener = listener
            createServiceUrl()
        }
    }

    companion object {
        private const val TAG = "AwesomeWebConnector"
        private const val LINE_FEED = "\r\n"
        private const val TWO_HYPHENS = "--"
        /**
         * Caps each chunk read from a file at 1,048,576 bytes.
         */
        const val MAX_BUFFER_SIZE: Int = 1024 * 1024

        /**
         * Joins all lines with their line breaks dropped, so "a\nb" becomes "ab"; on an
         * IOException it returns what was read so far.
         */
        private fun readStream(inputStream: InputStream?): String {
            val sb = StringBuilder()
            try {
                val reader = BufferedReader(InputStreamReader(inputStream))
                var line: String?
                do {
                    line = reader.readLine()
                    if (line == null) {
                        break
                    }
                    sb.append(line)
                } while (true)
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return sb.toString()
        }

    }

    // Returns "" when an exception is thrown before the body is read; postName is only passed on
    // to retries.
    fun doMultipartPost(postName: String?): String {
        createServiceUrl()
        Logger.i(TAG, ">>>>>>>>>url : " + url)
        var response = ""
        var inputStream: InputStream? = null
        try {
            val conn = URL(url.toString()).openConnection() as HttpURLConnection
            conn.setRequestProperty("Accept-Encoding", "")
            conn.setRequestProperty("ENCTYPE", "multipart/form-data")
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            conn.doOutput = true
            conn.doInput = true
            conn.useCaches = false
            // Chunked streaming sends the body in 1024-byte chunks, so its total length need not
            // be known before writing starts.
            conn.setChunkedStreamingMode(1024)

            conn.requestMethod = "POST"
            // Caller headers are set after the defaults, so a header with the same name, such as
            // Content-Type, replaces the default; they must be set before getOutputStream opens
            // the connection.
            if (headers != null) {
                for (key in headers!!.keys) {
                    conn.setRequestProperty(key, headers!![key])
                }
            }
            dos = DataOutputStream(conn.outputStream)
            // Each JSON entry becomes one text part, with its value turned into a string by
            // concatenation.
            if (postData != null) {
                val it = postData!!.keys()
                while (it.hasNext()) {
                    try {
                        val key = it.next().toString()
                        val value = "" + postData!!.get(key)
                        sendFormField(key, "" + value)
                        Logger.i(TAG, "$key : $value")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            // File parts follow all text parts; a file that does not exist is skipped without
            // notice.
            if (fileList != null) {
                if (fileList!!.size > 0) {
                    if (!fileList!!.isEmpty()) {
                        for (postKey in fileList!!.keys) {
                            val file = fileList!![postKey]
                            if (file!!.exists()) {
                                sendFilePart(postKey, file)
                            }
                        }
                    }
                }
            }

            // With the default boundary this writes "--*****--" followed by CRLF, which ends the
            // multipart body.
            dos!!.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_FEED)

            conn.connect()
            var responseCode = 0
            try {
                conn.connect()
                responseCode = conn.responseCode
            } catch (e: EOFException) {
                // retry a limited number of times; an empty retry result falls through to reading this response
                if (count < 5) {
                    conn.disconnect()
                    // count lives on the instance, so the five-retry limit covers every call made
                    // on it.
                    count += 1
                    val retryResponse = doMultipartPost(postName)
                    if (retryResponse != "") {
                        return retryResponse
                    }
                }


            } catch (e: IOException) {
                e.printStackTrace()
            }

            // A response that is not 200 is only logged; for error codes conn.inputStream throws,
            // the outer catch runs and "" is returned.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.i(TAG, conn.responseMessage)
            }

            inputStream = BufferedInputStream(conn.inputStream)
            response = readStream(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                dos!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return response
    }

    private var count: Int = 0

    // Writes "--boundary", CRLF, the Content-Disposition line, a blank line, the value and a CRLF;
    // writeBytes keeps only the low eight bits of each char.
    private fun sendFormField(fieldName: String, value: String) {
        try {
            dos!!.writeBytes(TWO_HYPHENS + boundary + LINE_FEED)
            dos!!.writeBytes("Content-Disposition: form-data; name=\"$fieldName\"" + LINE_FEED + LINE_FEED + value + LINE_FEED)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Writes one file part; the closing "--boundary--" marker is written once by doMultipartPost
    // after all parts.
    private fun sendFilePart(fieldName: String, uploadFile: File) {
        try {
            dos!!.writeBytes(TWO_HYPHENS + boundary + LINE_FEED)
            // Every file is labeled image/png, whatever its content.
            dos!!.writeBytes("Content-Type: image/png" + LINE_FEED)
            dos!!.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\""
                    + uploadFile.name + "\"" + LINE_FEED)
            dos!!.writeBytes(LINE_FEED)
            val fileLength = uploadFile.length()
            var sentLength = 0L
            var percentage = 0

            // creates a buffer of maximum size
            val fileInputStream = FileInputStream(uploadFile)
            // Chunk size is the smaller of available() and 1 MiB, so a 2.5 MiB file is read as 1
            // MiB, 1 MiB and 0.5 MiB; when available() reaches 0, a read of length 0 returns 0 and
            // the loop ends.
            var bufferSize = Math.min(fileInputStream.available(), MAX_BUFFER_SIZE)
            val buffer = ByteArray(bufferSize)

            // read file and write it into form...
            var bytesRead = fileInputStream.read(buffer, 0, bufferSize)

            while (bytesRead > 0) {

                dos!!.write(buffer, 0, bufferSize)
                bufferSize = Math.min(fileInputStream.available(), MAX_BUFFER_SIZE)
                sentLength += bytesRead
                bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                if (fileProgressListener != null) {
                    // After 1 MiB of a 2.5 MiB file, 1/2.5 × 100 gives 40.
                    val value =
                            ((sentLength.toFloat() / fileLength) * 100.0).toInt()
                    percentage = value
                    Logger.i(TAG, "uploading: p=" + percentage + ";  " + sentLength + "/" + fileLength)
                    // The second argument is the size of the chunk just read for the next write,
                    // not the running total.
                    fileProgressListener?.onProgressChanged(percentage, bytesRead.toLong())
                }
            }

            dos!!.writeBytes(LINE_FEED)
            // The final report always gives 100 and the whole file length.
            fileProgressListener?.onProgressChanged(100, fileLength)

            fileInputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Writes a raw "name: value" line into the body, so it only makes sense while a part header is
    // being written.
    private fun addHeaderField(name: String, value: String) {
        try {
            dos!!.writeBytes("$name: $value$LINE_FEED")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Parameters go into the URL query, not the body; a repeated name replaces the earlier value.
    fun addParam(name: String, value: String) {
        if (params == null) {
            params = HashMap()
        }
        params!![name] = value
    }

    // Applied as request properties in doMultipartPost; a repeated name replaces the earlier
    // value.
    fun addHeader(name: String, value: String) {
        if (headers == null) {
            headers = HashMap()
        }
        headers!![name] = value
    }

    // One file per field name; adding the same name again replaces the earlier file.
    fun addFilePart(name: String, file: File) {
        if (fileList == null) {
            fileList = HashMap()
        }
        fileList!![name] = file
    }

    fun addTextBody(name: String?, text: String?) {
        try {
            if (postData == null) {
                postData = JSONObject()
            }
            // A null text removes the key from the JSON object, and a null name throws
            // JSONException, which is caught here.
            postData!!.put(name, text)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Closes the shared stream, so no part can be written after it.
    private fun build() {
        try {
            dos!!.writeBytes(LINE_FEED)
            dos!!.flush()
            dos!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun createServiceUrl() {
        when {
            params == null -> return
            else -> {
                var paramFlag = false
                for ((key, value) in params!!) {
                    url.append(key)
                    url.append("=")
                    try {
                        // Keys are appended unencoded; if encoding fails, "key=" stays with no
                        // value.
                        url.append(URLEncoder.encode(value, "UTF-8"))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    url.append('&')
                    paramFlag = true
                }

                // This is false only for an empty map, which has no trailing '&' to remove.
                if (paramFlag) {
                    url.deleteCharAt(url.length - 1)
                }
            }
        }
    }

    interface FileProgressListener {
        /**
         * value is a percentage from 0 to 100; bytesSent is the count passed by sendFilePart.
         */
        fun onProgressChanged(value: Int, bytesSent: Long)
    }

}
