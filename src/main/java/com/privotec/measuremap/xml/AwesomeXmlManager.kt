/*
 * Reads and writes map geometry files. Polygons and spots become a DOM document from MmpHandler,
 * which is written as indented XML either to a local stream or to an in-memory buffer uploaded to
 * Dropbox. Loading picks a parser by file extension: shapefiles and KML go to their own handlers,
 * KMZ archives are first unpacked to a cached KML file, and MMP or GPX files go to SAX handlers.
 * Each SAX load first turns off clustering on the app core. A DataOfInterestFoundException thrown
 * from the handler counts as success and returns the handler's result; any other outcome gives
 * null.
 */
package com.privotec.measuremap.xml

import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeDropboxFile
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import javax.xml.parsers.SAXParserFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerConfigurationException
import javax.xml.transform.TransformerException
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import org.apache.commons.lang3.StringUtils
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object AwesomeXmlManager {
    private val TAG = "AwesomeXmlManager"


    val PROPERTY_XML_VERSION = "http://xmlpull.org/v1/doc/properties.html#xmldecl-version"
    val PROPERTY_XML_STANDALONE = "http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone"

    // ///////////////////////////////////////////////////////////////////////
    // MMP SAVE Methods
    // ///////////////////////////////////////////////////////////////////////

    fun saveXml(path: String, polygons: List<AwesomePolygon>, spots: List<Spot>) =
            try {
                // Opening the path creates or truncates the file; an unwritable path raises
                // FileNotFoundException, and the method returns false.
                saveXml(FileOutputStream(path), polygons, spots)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                false
            }

    /**
     * A null file gives a null stream, which the stream overload turns into false.
     */
    fun saveXml(f: AwesomeLocalFile?, polygons: List<AwesomePolygon>, spots: List<Spot>) =
            try {
                saveXml(f?.getOutputStream(), polygons, spots)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                false
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }

    /**
     * Returns true only after both the transform and the close succeed; a null stream returns
     * false without writing anything.
     */
    fun saveXml(outputStream: OutputStream?, polygons: List<AwesomePolygon>, spots: List<Spot>): Boolean {
        if(outputStream == null){
            return false
        }
        try {
            val transfac = TransformerFactory.newInstance()
            val trans = transfac.newTransformer()
            val source = DOMSource(MmpHandler.createPolygonDocument(polygons, spots))
            val result = StreamResult(outputStream)
            trans.setOutputProperty(OutputKeys.INDENT, "yes")
            // The indent amount is set through the Apache xslt output-property namespace, which
            // gives two-space nesting on transformers that honour that key.
            trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            trans.transform(source, result)
            outputStream.close()
            return true
        } catch (e: TransformerConfigurationException) {
            e.printStackTrace()
        } catch (e: TransformerException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Serializes into memory first because the upload call takes the total byte count. Returns
     * null when the app has no Dropbox client or when any step throws.
     */
    fun saveXmlToDropbox(path: String, polygons: List<AwesomePolygon>, spots: List<Spot>): AwesomeDropboxFile? {
        try {
            val transformer = TransformerFactory.newInstance().newTransformer()
            val outputStream = ByteArrayOutputStream()
            val source = DOMSource(MmpHandler.createPolygonDocument(polygons, spots))
            val result = StreamResult(outputStream)
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            transformer.transform(source, result)
            outputStream.close()
            val byteArray = outputStream.toByteArray()
            Logger.i(TAG, "bytes length=" + byteArray.size)
            val byteInputStream = ByteArrayInputStream(byteArray)

            App.getInstance().dropboxClient?.let {
                return AwesomeDropboxFile.putFileOverwrite(it, path, byteInputStream, byteArray.size.toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Parses the whole stream inside the constructor, so count is final once construction returns.
     * Tags are matched by qualified name, so a prefixed tag such as kml:Point is not counted. A
     * parse error is printed and leaves count at the tags seen before it.
     */
    class KMLElementCount(inStream: InputStream) {
        var count: Int = 0
            internal set

        init {
            try {
                val factory = SAXParserFactory.newInstance()
                val xr = factory.newSAXParser()
                xr.parse(inStream, object : DefaultHandler() {
                    @Throws(SAXException::class)
                    override fun startElement(uri: String, name: String,
                                              element: String, atri: Attributes) {

                        if (element == "Point" || element == "LineString" || element == "Polygon") {
                            count++
                        }
                    }

                    override fun endDocument() {
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    // ///////////////////////////////////////////////////////////////////////
    // MMP LOAD Methods
    // ///////////////////////////////////////////////////////////////////////

    fun loadMMPFromInputStream(app: App, inputStream: InputStream): List<BaseGeometry>? {
        // Declared outside the try so that the catch block can read the result after the parser
        // aborts.
        var handler: BaseSaxHandler? = null
        try {
            app.mmCore.canCluster = false
            val factory = SAXParserFactory.newInstance()
            val xr = factory.newSAXParser()

            handler = MmpHandler(-1, -1)
            val source = InputSource(inputStream)
            // Tells the parser to decode the byte stream as ISO-8859-1 rather than detecting the
            // encoding itself.
            source.encoding = "ISO-8859-1"
            xr.parse(source, handler)

        } catch (e: DataOfInterestFoundException) {
            Logger.i(TAG, "File loaded successfully!")
            return handler?.result
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Works like the stream loader, except that the SAX parser reads the document from the URI
     * itself and no encoding is forced.
     */
    fun loadMMPFromUrl(app: App, url: String): List<BaseGeometry>? {
        var handler: BaseSaxHandler? = null
        try {
            app.mmCore.canCluster = false
            val factory = SAXParserFactory.newInstance()
            val xr = factory.newSAXParser()

            handler = MmpHandler(-1, -1)
            xr.parse(url, handler)

        } catch (e: DataOfInterestFoundException) {
            Logger.i(TAG, "File loaded successfully!")
            return handler?.result
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The suffix tests ignore case, so a name like MAP.KMZ matches.
     */
    internal fun isKml(filename: String) = StringUtils.endsWithIgnoreCase(filename, ".kml") || StringUtils.endsWithIgnoreCase(filename, ".kmz")

    internal fun isShapefile(filename: String) = StringUtils.endsWithIgnoreCase(filename, ".shp")

    /**
     * Returns a namespace-aware pull parser that has already moved one event past START_DOCUMENT.
     * A null encoding lets the parser detect the encoding from the stream.
     */
    internal fun createParser(f: AwesomeFile): XmlPullParser {
        val inStream = f.getInputStream()
        val factory = XmlPullParserFactory.newInstance()
        factory.setNamespaceAware(true)
        val xpp = factory.newPullParser()

        xpp.setInput(inStream, null)
        xpp.next()

        return xpp
    }

    /**
     * Extracts the first .kml entry of the archive into the temp cache directory. Returns null for
     * names not ending in .kmz, for a null stream, when no .kml entry exists, or on any exception.
     */
    fun convertKmzToKml(app: App, kmzFile: AwesomeFile): AwesomeFile? {
        if (!StringUtils.endsWithIgnoreCase(kmzFile.name, ".kmz")) {
            return null
        }

        try {
            var output: AwesomeLocalFile? = null
            val inputStream = kmzFile.getInputStream()
            if (inputStream != null) {
                val zis = ZipInputStream(BufferedInputStream(inputStream))
                val buffer = ByteArray(1024)
                var count: Int

                //get the zipped file list entry
                var ze: ZipEntry? = zis.nextEntry

                while (ze != null) {
                    val fileName = ze.name
                    if (ze.isDirectory) {
                        ze = zis.nextEntry
                        continue
                    }
                    if (!fileName.toLowerCase().endsWith(".kml")) {
                        ze = zis.nextEntry
                        continue
                    }

                    val dir = Directories.getDiskCacheDir(app, "temp")
                    val outFile = File(dir, fileName)
                    // Skips entries whose resolved path leaves the temp directory. With dir
                    // /cache/temp, the entry ../x.kml resolves to /cache/x.kml and is skipped. The
                    // appended separator stops a sibling such as /cache/temp2 from passing the
                    // prefix test.
                    if (!outFile.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                        ze = zis.nextEntry
                        continue
                    }
                    // Entries in subfolders, such as docs/doc.kml, need their parent directories
                    // created before the file can be opened.
                    outFile.parentFile?.mkdirs()
                    output = AwesomeLocalFile(outFile)
                    val outputStream = output.getOutputStream()
                    count = zis.read(buffer)
                    while (count != -1) {
                        outputStream?.write(buffer, 0, count)
                        count = zis.read(buffer)
                    }
                    outputStream?.close()
                    zis.closeEntry()

                    // only the first .kml entry is extracted
                    zis.nextEntry
                    break
                }

                zis.close()
            }
            return output
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The shorter overloads pass -1 for any limit not given and always close the file afterwards.
     */
    fun loadFile(app: App, file: AwesomeFile) = loadFile(app, file, -1, -1, true)

    fun loadFile(app: App, file: AwesomeFile, maxPolygons: Int) = loadFile(app, file, maxPolygons, -1, true)

    fun loadFile(app: App, file: AwesomeFile, maxPolygons: Int, maxPoints: Int) = loadFile(app, file, maxPolygons, maxPoints, true)

    /**
     * Chooses a loader from the extension: .shp, .kml and .kmz go to dedicated handlers, .mmp and
     * .gpx go to SAX handlers, and anything else returns null. When closeAfter is set, the finally
     * block closes f on every path, early returns included.
     */
    fun loadFile(app: App, file: AwesomeFile, maxPolygons: Int, maxPoints: Int, closeAfter: Boolean): List<BaseGeometry>? {
        var f = file
        try {
            val name = f.name

            if (isShapefile(name)) {
                return ShapefileHandler(f, maxPolygons, maxPoints).load()
            }

            if (isKml(name)) {

                //convert kmz to kml
                if (StringUtils.endsWithIgnoreCase(name, ".kmz")) {
                    // If conversion fails, the original KMZ file goes to KmlHandler unchanged. On
                    // success f is replaced, so the extracted file is the one closed later, not
                    // the archive.
                    val convertedKmlFile = convertKmzToKml(app, f)
                    if (convertedKmlFile != null) {
                        f = convertedKmlFile
                    }
                }

                return KmlHandler(f, maxPolygons, maxPoints).handle()
            }

            try {
                app.mmCore.canCluster = false

                val factory = SAXParserFactory.newInstance()
                val xr = factory.newSAXParser()

                val handler: BaseSaxHandler?

                handler = when {
                    StringUtils.endsWithIgnoreCase(name, ".mmp") -> MmpHandler(maxPolygons, maxPoints)
                    StringUtils.endsWithIgnoreCase(name, ".gpx") -> GpxHandler(maxPolygons, maxPoints)
                    else -> null
                }

                if (handler != null) {
                    try {
                        val source = InputSource(f.getInputStream())
                        source.encoding = "ISO-8859-1"
                        xr.parse(source, handler)
                    } catch (e: DataOfInterestFoundException) {
                        Logger.i(TAG, "File loaded successfully!")
                        return handler.result
                    }

                } else {
                    return null
                }
            } catch (e: DataOfInterestFoundException) {
                Logger.i(TAG, "File loaded successfully!")
                return null
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (closeAfter) {
                f.close()
            }
        }
        return null
    }

}
