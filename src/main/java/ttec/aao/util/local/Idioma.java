package ttec.aao.util.local;

import java.util.Locale;

/**
 * Soporte para i18n.
 */
public class Idioma {

	// IDIOMAS
	public static final String CASTELLANO="es";
	public static final String CATALAN="ca";
	public static final String EUSKERA="eu";
	public static final String GALLEGO="gl";
	public static final String INGLES="en";
	public static final String ALEMAN="de";
	public static final String FRANCES="fr";
	public static final String ITALIANO="it";
	public static final String PORTUGUES="pt";
	public static final String ARABE="ar";
	public static final String HINDU="hi";
	/**
	 * "iw" is the older ISO code for Hebrew that java.util.Locale has used for that language.
	 */
	public static final String HEBREO="iw";
	public static final String JAPONES="ja";
	public static final String KOREANO="ko";
	public static final String TAILNADES="th";
	public static final String CHINO="zh";
	public static final String BIELORUSO="be";
	public static final String BULGARO="bg";
	public static final String CHECO="cs";
	public static final String DANES="da";
	public static final String GRIEGO="el";
	public static final String ESTONIO="et";
	public static final String FINES="fi";
	public static final String CROATA="hr";
	public static final String HUNGARO="hu";
	public static final String ISLANDES="is";
	public static final String LITUANO="lt";
	public static final String LETON="lv";
	public static final String MACEDONIO="mk";
	public static final String HOLANDES="nl";
	public static final String NORUEGO="no";
	public static final String POLACO="pl";
	public static final String RUMANO="ro";
	public static final String RUSO="ru";
	public static final String SERBO_CROATA="sh";
	public static final String ESLOVACO="sk";
	public static final String ESLOVENIO="sl";
	public static final String ALBANES="sq";
	/**
	 * This code is upper case, unlike the rest. Locale lowercases language codes, so getDescIdioma
	 * accepts it, but equals comparisons against "sr" fail.
	 */
	public static final String SERBIO="SR";
	public static final String SUECO="sv";
	public static final String TURCO="tr";
	public static final String UCRANIANO="uk";

	/**
	 * Identifica el nombre del idioma.
	 * Toma el c&oacute;digo de idioma y lo convierte al nombre del mismo en el lenguaje activo
	 * (ej: getDescIdioma("es") => espa&ntilde;ol).
	 * @param codIdioma c&oacute;digo de idioma ISO.
	 * @return el nombre del idioma correspondiente a codIdioma.
	 */
	public static String getDescIdioma(String codIdioma){
		// Locale does not validate the code. getDisplayLanguage names it in the JVM's default
		// display locale, not the user's, and returns the code itself when it has no name for it.
		// For example, "en" gives "inglés" on a JVM whose display locale is Spanish.
		Locale miLoc = new Locale(codIdioma);
		return miLoc.getDisplayLanguage();
	}
}
