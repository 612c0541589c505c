/*
 * Records a named version number in updateRecord.xml under the base directory. It loads the
 * existing file if it parses and otherwise starts a new document. The root is forced to be an
 * "Update" element, and the value is set as one of its attributes. The whole document is
 * serialized to a string before the file is reopened for writing. Checked errors are printed and
 * swallowed, while unchecked ones close the input stream and propagate.
 */
package com.renvenix.x431pro.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class UpdateRecordWriter {
    // Stores the version as an attribute of the "Update" root element in updateRecord.xml.
    public static void writeUpdateRecord(String name, long version) {
        // dom stays null unless an existing file parses, and that null is the signal to build an
        // empty document below.
        Document dom = null;
        FileInputStream fis = null;
        try {
            // A missing file is not treated as an error: fis stays null and the record is rebuilt
            // from scratch, so the first call creates the file.
            fis = new FileInputStream(new StringBuilder(String.valueOf(PathUtils.getBaseDir())).append(File.separator).append("updateRecord.xml").toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Element rootElem = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            if (fis != null) {
                try {
                    // A parse failure leaves both dom and rootElem null, so a corrupt file is
                    // replaced by a fresh document holding only this one attribute.
                    dom = db.parse(fis);
                    rootElem = dom.getDocumentElement();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dom == null) {
                dom = db.newDocument();
            }
            if (rootElem == null) {
                rootElem = dom.createElement("Update");
                dom.appendChild(rootElem);
            } else if (!rootElem.getNodeName().contentEquals("Update")) {
                rootElem = dom.createElement("Update");
                // A root with any other name is swapped out whole, so everything it held is
                // dropped from the written file.
                dom.replaceChild(rootElem, dom.getDocumentElement());
            }
            // Example: name "abc" and version 12 give <Update abc="12"/>; an existing attribute of
            // the same name is overwritten, and other attributes are kept.
            rootElem.setAttribute(name, String.valueOf(version));
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                Properties properties = new Properties();
                properties.setProperty("indent", "yes");
                properties.setProperty("media-type", "xml");
                properties.setProperty("method", "xml");
                properties.setProperty("omit-xml-declaration", "no");
                properties.setProperty("version", "1.0");
                properties.setProperty("encoding", "UTF-8");
                transformer.setOutputProperties(properties);
                DOMSource source = new DOMSource(dom);
                // Serializing to memory first means a TransformerException is handled before the
                // output file is opened, so the old file is left intact in that case.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                transformer.transform(source, new StreamResult(out));
                String resultXml = out.toString("UTF-8");
                try {
                    FileOutputStream fos;
                    try {
                        // Opening this stream truncates the file, while fis on the same path is
                        // still open and is only closed after the write.
                        fos = new FileOutputStream(new StringBuilder(String.valueOf(PathUtils.getBaseDir())).append(File.separator).append("updateRecord.xml").toString());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        // Nothing is written if the file cannot be opened for output; only fis is
                        // cleaned up before returning.
                        return;
                    }
                    // The bytes are written as UTF-8 to match the encoding declared in the XML
                    // header. fos is closed even when writing fails, as on a full disk.
                    OutputStreamWriter osr = new OutputStreamWriter(fos, "UTF-8");
                    try {
                        osr.write(resultXml);
                        osr.close();
                    } finally {
                        fos.close();
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }
            } catch (TransformerException e) {
                System.out.println(e.getMessage());
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            System.out.println(e.getMessage());
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw th;
        }
    }
}
