package com.privotec.measuremap.xml

import org.xml.sax.SAXException

/**
 * Thrown by a SAX handler once it has read what it was asked for, to stop parsing early; the
 * caller catches it as the normal end.
 */
class DataOfInterestFoundException(message: String) : SAXException(message)
