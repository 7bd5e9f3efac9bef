/*
 * Holds MIME type strings as public static final constants, each named after a file extension in
 * upper case. They are grouped by top-level type: audio, video, application, a few Office types,
 * image and text. The class has no methods or lookup table, so callers pick a constant by name.
 * Each value is a compile-time constant, which Java inlines into the calling classes, so a changed
 * value takes effect there only after those callers are recompiled. Several extensions share one
 * value, so the mapping runs from extension to type and cannot be reversed.
 */
package ttec.aao.util.file;

/**
 * Lista de tipos mime comunes.
 */
public class MimeTypes {
	/**
	 * In the audio group, values with the x- prefix are non-standard types. ABS, MPL, MP2, MP3,
	 * MPA and MPEGA all map to audio/x-mpeg, so comparing a type against these constants cannot
	 * tell which of those extensions a file had.
	 */
	public static final String ABS_MIMETYPE= "audio/x-mpeg";
	public static final String AIF_MIMETYPE= "audio/x-aiff";
	public static final String AIFC_MIMETYPE= "audio/x-aiff";
	public static final String AIFF_MIMETYPE= "audio/x-aiff";
	/**
	 * AU, SND and ULW share audio/basic. In the same way, KAR, MID, MIDI and SMF share
	 * audio/x-midi, and AIF, AIFC and AIFF share audio/x-aiff.
	 */
	public static final String AU_MIMETYPE= "audio/basic";
	public static final String KAR_MIMETYPE= "audio/x-midi";
	public static final String M3U_MIMETYPE= "audio/x-mpegurl";
	public static final String MID_MIMETYPE= "audio/x-midi";
	public static final String MIDI_MIMETYPE= "audio/x-midi";
	public static final String MPL_MIMETYPE= "audio/x-mpeg";
	public static final String MP2_MIMETYPE= "audio/x-mpeg";
	public static final String MP3_MIMETYPE= "audio/x-mpeg";
	public static final String MPA_MIMETYPE= "audio/x-mpeg";
	public static final String MPEGA_MIMETYPE= "audio/x-mpeg";
	public static final String PLS_MIMETYPE= "audio/x-scpls";
	public static final String SMF_MIMETYPE= "audio/x-midi";
	public static final String SND_MIMETYPE= "audio/basic";
	public static final String ULW_MIMETYPE= "audio/basic";
	public static final String WAV_MIMETYPE= "audio/x-wav";
	
	/**
	 * In the video group, ASF and ASX share one value, as do MOV and QT, and MPE, MPEG and MPG.
	 * MPV2 alone uses video/mpeg2, so String.equals against video/mpeg does not match it.
	 */
	public static final String ASF_MIMETYPE= "video/x-ms-asf";
	public static final String ASX_MIMETYPE= "video/x-ms-asf";
	public static final String AVI_MIMETYPE= "video/x-msvideo";
	public static final String AVX_MIMETYPE= "video/x-rad-screenplay";
	public static final String DV_MIMETYPE= "video/x-dv";
	public static final String MOV_MIMETYPE= "video/quicktime";
	public static final String MOVIE_MIMETYPE= "video/x-sgi-movie";
	public static final String MPE_MIMETYPE= "video/mpeg";
	public static final String MPEG_MIMETYPE= "video/mpeg";
	public static final String MPG_MIMETYPE= "video/mpeg";
	public static final String MPV2_MIMETYPE= "video/mpeg2";
	public static final String QT_MIMETYPE= "video/quicktime";

	/**
	 * The application group is the largest. All values here are bare types with no parameters, so
	 * String.equals against a header carrying "; charset=..." or written in different letter case
	 * returns false.
	 */
	public static final String AI_MIMETYPE= "application/postscript";
	public static final String AIM_MIMETYPE= "application/x-aim";
	public static final String BCPIO_MIMETYPE= "application/x-bcpio";
	/**
	 * BIN and EXE both map to application/octet-stream, the generic type for arbitrary binary
	 * data. AI, EPS and PS share application/postscript.
	 */
	public static final String BIN_MIMETYPE= "application/octet-stream";
	public static final String CDF_MIMETYPE= "application/x-cdf";
	public static final String CER_MIMETYPE= "application/x-x509-ca-cert";
	public static final String CLASS_MIMETYPE= "application/java";
	public static final String CPI_MIMETYPE= "application/x-cpio";
	public static final String CSH_MIMETYPE= "application/x-csh";
	public static final String DOC_MIMETYPE= "application/msword";
	public static final String DTD_MIMETYPE= "application/xml-dtd";
	public static final String DVI_MIMETYPE= "application/x-dvi";
	public static final String EPS_MIMETYPE= "application/postscript";
	public static final String EXE_MIMETYPE= "application/octet-stream";
	public static final String GTAR_MIMETYPE= "application/x-gtar";
	public static final String GZ_MIMETYPE= "application/x-gzip";
	public static final String HDF_MIMETYPE= "application/x-hdf";
	public static final String HQX_MIMETYPE= "application/mac-binhex40";
	public static final String JAR_MIMETYPE= "application/java-archive";
	public static final String JNLP_MIMETYPE= "application/x-java-jnlp-file";
	public static final String LATEX_MIMETYPE= "application/x-latex";
	public static final String MAN_MIMETYPE= "application/x-troff-man";
	public static final String MATHML_MIMETYPE= "application/mathml+xml";
	public static final String ME_MIMETYPE= "application/x-troff-me";
	public static final String MIF_MIMETYPE= "application/x-mif";
	/**
	 * MS and SRC share application/x-wais-source, and ROFF, T and TR share application/x-troff.
	 * MAN and ME each have their own troff variant.
	 */
	public static final String MS_MIMETYPE= "application/x-wais-source";
	public static final String NC_MIMETYPE= "application/x-netcdf";
	public static final String ODA_MIMETYPE= "application/oda";
	/**
	 * The ODB to ODT and OTG to OTT constants all begin with application/vnd.oasis.opendocument.,
	 * so a startsWith check on that prefix covers them. OGG, placed between them, does not begin
	 * with that prefix.
	 */
	public static final String ODB_MIMETYPE= "application/vnd.oasis.opendocument.database";
	public static final String ODC_MIMETYPE= "application/vnd.oasis.opendocument.chart";
	public static final String ODF_MIMETYPE= "application/vnd.oasis.opendocument.formula";
	public static final String ODG_MIMETYPE= "application/vnd.oasis.opendocument.graphics";
	public static final String ODI_MIMETYPE= "application/vnd.oasis.opendocument.image";
	public static final String ODM_MIMETYPE= "application/vnd.oasis.opendocument.text-master";
	public static final String ODP_MIMETYPE= "application/vnd.oasis.opendocument.presentation";
	public static final String ODS_MIMETYPE= "application/vnd.oasis.opendocument.spreadsheet";
	public static final String ODT_MIMETYPE= "application/vnd.oasis.opendocument.text";
	public static final String OGG_MIMETYPE= "application/ogg";
	public static final String OTG_MIMETYPE= "application/vnd.oasis.opendocument.graphics-template";
	public static final String OTH_MIMETYPE= "application/vnd.oasis.opendocument.text-web";
	public static final String OTP_MIMETYPE= "application/vnd.oasis.opendocument.presentation-template";
	public static final String OTS_MIMETYPE= "application/vnd.oasis.opendocument.spreadsheet-template";
	public static final String OTT_MIMETYPE= "application/vnd.oasis.opendocument.text";
	public static final String PDF_MIMETYPE= "application/pdf";
	public static final String PPT_MIMETYPE= "application/powerpoint";
	public static final String PS_MIMETYPE= "application/postscript";
	public static final String RDF_MIMETYPE= "application/rdf+xml";
	public static final String RM_MIMETYPE= "application/vnd.rn-realmedia";
	public static final String ROFF_MIMETYPE= "application/x-troff";
	public static final String RTF_MIMETYPE= "application/rtf";
	public static final String SH_MIMETYPE= "application/x-sh";
	public static final String SHAR_MIMETYPE= "application/x-shar";
	public static final String SIT_MIMETYPE= "application/x-stuffit";
	public static final String SRC_MIMETYPE= "application/x-wais-source";
	public static final String SV4CPIO_MIMETYPE= "application/x-sv4cpio";
	public static final String SV4CRC_MIMETYPE= "application/x-sv4crc";
	public static final String SWF_MIMETYPE= "application/x-shockwave-flash";
	public static final String T_MIMETYPE= "application/x-troff";
	public static final String TAR_MIMETYPE= "application/x-tar";
	public static final String TCL_MIMETYPE= "application/x-tcl";
	public static final String TEX_MIMETYPE= "application/x-tex";
	public static final String TEXI_MIMETYPE= "application/x-texinfo";
	public static final String TEXINFO_MIMETYPE= "application/x-texinfo";
	public static final String TR_MIMETYPE= "application/x-troff";
	public static final String USTAR_MIMETYPE= "application/x-ustar";
	public static final String VXML_MIMETYPE= "application/voicexml+xml";
	public static final String XHT_MIMETYPE= "application/xhtml+xml";
	public static final String XHTML_MIMETYPE= "application/xhtml+xml";
	public static final String XML_MIMETYPE= "application/xml";
	public static final String XSL_MIMETYPE= "application/xml";
	public static final String XSLT_MIMETYPE= "application/xslt+xml";
	public static final String XUL_MIMETYPE= "application/vnd.mozilla.xul+xml";
	public static final String XWD_MIMETYPE= "application/x-xwindowdump";
	public static final String VSD_MIMETYPE= "application/x-visio";
	public static final String WMLC_MIMETYPE= "application/vnd.wap.wmlc";
	public static final String WMLSCRIPTC_MIMETYPE= "application/vnd.wap.wmlscriptc";
	/**
	 * WRL sits in the application block, but its value has the x-world top-level type, so a
	 * startsWith("application/") test does not match it.
	 */
	public static final String WRL_MIMETYPE= "x-world/x-vrml";
	public static final String Z_MIMETYPE= "application/x-compress";
	public static final String ZIP_MIMETYPE= "application/zip";

	/**
	 * This is a second set of Office types in the vnd.ms- form. DOC2 and PPT2 hold different
	 * strings from DOC and PPT above, so code that must accept either form of a Word or PowerPoint
	 * type has to compare against both constants.
	 */
	public static final String XLS_MIMETYPE="application/vnd.ms-excel";
	public static final String DOC2_MIMETYPE="application/vnd.ms-word";
	public static final String PPT2_MIMETYPE="application/vnd.ms-powerpoint";
	
	/**
	 * In the image group, JPE, JPEG and JPG share image/jpeg. TIF and TIFF, BMP and DIB, PCT, PIC
	 * and PICT, MAC and PNT, and QTI and QTIF also each share a single value.
	 */
	public static final String ART_MIMETYPE= "image/x-jg";
	public static final String BMP_MIMETYPE= "image/bmp";
	public static final String DIB_MIMETYPE= "image/bmp";
	public static final String GIF_MIMETYPE= "image/gif";
	public static final String IEF_MIMETYPE= "image/ief";
	public static final String JPE_MIMETYPE= "image/jpeg";
	public static final String JPEG_MIMETYPE= "image/jpeg";
	public static final String JPG_MIMETYPE= "image/jpeg";
	public static final String MAC_MIMETYPE= "image/x-macpaint";
	public static final String PBM_MIMETYPE= "image/x-portable-bitmap";
	public static final String PCT_MIMETYPE= "image/pict";
	public static final String PGM_MIMETYPE= "image/x-portable-graymap";
	public static final String PIC_MIMETYPE= "image/pict";
	public static final String PICT_MIMETYPE= "image/pict";
	public static final String PNG_MIMETYPE= "image/png";
	public static final String PNM_MIMETYPE= "image/x-portable-anymap";
	public static final String PNT_MIMETYPE= "image/x-macpaint";
	public static final String PPM_MIMETYPE= "image/x-portable-pixmap";
	public static final String PSD_MIMETYPE= "image/x-photoshop";
	public static final String QTI_MIMETYPE= "image/x-quicktime";
	public static final String QTIF_MIMETYPE= "image/x-quicktime";
	public static final String RAS_MIMETYPE= "image/x-cmu-raster";
	public static final String RGB_MIMETYPE= "image/x-rgb";
	public static final String TIF_MIMETYPE= "image/tiff";
	public static final String TIFF_MIMETYPE= "image/tiff";
	public static final String XBM_MIMETYPE= "image/x-xbitmap";
	public static final String XPM_MIMETYPE= "image/x-xpixmap";
	/**
	 * SVG and SVGZ hold the same string, so the type alone does not show whether the SVG content
	 * is gzip-compressed.
	 */
	public static final String SVG_MIMETYPE = "image/svg+xml";
	public static final String SVGZ_MIMETYPE = "image/svg+xml";
	public static final String WBMP_MIMETYPE= "image/vnd.wap.wbmp";

	/**
	 * In the text group, BODY, HTM and HTML share text/html, and JAVA, JSF, JSPF and TXT share
	 * text/plain, so the type alone cannot tell these extensions apart.
	 */
	public static final String BODY_MIMETYPE= "text/html";
	public static final String CSS_MIMETYPE= "text/css";
	public static final String ETX_MIMETYPE= "text/x-setext";
	public static final String HTC_MIMETYPE= "text/x-component";
	public static final String HTM_MIMETYPE= "text/html";
	public static final String HTML_MIMETYPE= "text/html";
	public static final String JAD_MIMETYPE="text/vnd.sun.j2me.app-descriptor";
	public static final String JAVA_MIMETYPE="text/plain";
	public static final String JS_MIMETYPE= "text/javascript";
	public static final String JSF_MIMETYPE= "text/plain";
	public static final String JSPF_MIMETYPE= "text/plain";
	public static final String RTX_MIMETYPE= "text/richtext";
	public static final String SHTML_MIMETYPE= "text/x-server-parsed-html";
	public static final String TSV_MIMETYPE= "text/tab-separated-values";
	public static final String TXT_MIMETYPE= "text/plain";
	public static final String WML_MIMETYPE= "text/vnd.wap.wml";
	public static final String WMLS_MIMETYPE= "text/vnd.wap.wmlscript";

}
