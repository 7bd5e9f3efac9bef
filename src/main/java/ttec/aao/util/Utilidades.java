package ttec.aao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class Utilidades {
	private static final Map ht = new HashMap();  //Para la tabla de meses
	protected static Map nombresUsados = new HashMap();
	protected static final long tiempoDeVida = 60*60;
	public static final int NOMBREUNICO_BAJO = 890;
	public static final int NOMBREUNICO_MEDIO = 895;
	public static final int NOMBREUNICO_ALTO = 900;
	private Utilidades(){
		// Constructor para clase estatica
	}
	
	/** Prelimina la cadena del caracter concur
	*/
	public static String ltrim(String linea, String concur){
		// Strips every leading repetition, e.g. ltrim("--a", "-") gives "a".
		while (linea.startsWith(concur)){
			linea = linea.substring(concur.length());
		}
		return linea;
	}
	
	/** Prelimina espacions de la cadena
	*/
	public static String ltrim(String linea){
		return ltrim(linea, " ");
	}
	
	/** Postelimina la cadena del caracter concur
	*/
	public static String rtrim(String linea, String concur){
		while (linea.endsWith(concur)){
			linea = linea.substring(0, linea.length() - concur.length());
		}
		return linea;
	}
	
	/** Posteliminar espacions de la cadena
	*/
	public static String rtrim(String linea){
		return rtrim(linea, " ");
	}
	
	public static int count (String texto, String concur){
		int nveces = 0;
		int posicion = -concur.length();
		// Each search starts concur.length() past the previous match, so occurrences closer
		// together than that count once. The first search starts at 0.
		while ((posicion = texto.indexOf(concur, posicion + concur.length())) >= 0){
			nveces++;
		}
		return nveces;
	}
	
	/** Conversor de cadenas hexadecimales a formato ASCII
	*/
	public static String toDec(String cadenaEntrada){
		// Reads hex digits in pairs, so an odd trailing digit is ignored. "4142" gives "AB".
		String[] splitted = split(cadenaEntrada, 2);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < splitted.length; i++){
			int dec = Integer.parseInt(splitted[i], 16);
			sb.append((char)dec);
		}
		return sb.toString();
	}
	
	/**	Divide una cadena en trozos de nCaracteres caracteres
	 */
	public static String[] split(String cadena, int nCaracteres){
		// nCaracteres must be positive. Leftover characters are dropped: "abcde" in chunks of 2
		// gives ["ab", "cd"].
		int maxTrozos = cadena.length() / nCaracteres;
		if (cadena.length() % nCaracteres != 0) cadena = cadena.substring(0, maxTrozos * nCaracteres);
		String[] cadenaFinal = new String[maxTrozos];
		for (int x = 0; x < maxTrozos; x++){
			cadenaFinal[x] = cadena.substring(x * nCaracteres, (x + 1) * nCaracteres);
		}
		return cadenaFinal;
	}
	
	public static String[] split(String cadena, String concur){
		// concur is a set of delimiter characters, not a sequence. Empty tokens between adjacent
		// delimiters are skipped.
		StringTokenizer stToken = new StringTokenizer(cadena, concur);
		String[] resultado = new String[stToken.countTokens()];
		int i = 0;
		while (stToken.hasMoreElements()){
			resultado[i] = (String) stToken.nextElement();
			i++;
		}
		return resultado;
	}
	
	public static synchronized int getNumeroMes(String mes){
		// The table is filled on first use, under the class lock. An unknown month name makes
		// parseInt receive null and throw NumberFormatException.
		if (ht.size() == 0) construyeTablaMeses();
		return Integer.parseInt((String)ht.get(mes.toUpperCase()));
	}
	
	private static void construyeTablaMeses(){
		ht.put("ENERO", "1");
		ht.put("FEBRERO", "2");
		ht.put("MARZO", "3");
		ht.put("ABRIL", "4");
		ht.put("MAYO", "5");
		ht.put("JUNIO", "6");
		ht.put("JULIO", "7");
		ht.put("AGOSTO", "8");
		ht.put("SEPTIEMBRE", "9");
		ht.put("OCTUBRE", "10");
		ht.put("NOVIEMBRE", "11");
		ht.put("DICIEMBRE", "12");
	}
	
	public static String getMesNumero(int mes) {
		switch (mes) {
			case 1: return "Enero";
			case 2: return "Febrero";
			case 3: return "Marzo";
			case 4: return "Abril";
			case 5: return "Mayo";
			case 6: return "Junio";
			case 7: return "Julio";
			case 8: return "Agosto";
			case 9: return "Septiembre";
			case 10: return "Octubre";
			case 11: return "Noviembre";
			case 12: return "Diciembre";
			// Out-of-range numbers return this text instead of throwing.
			default: return "Numero de mes invalido";
		}
	}
	
	public static String toHex(String cadenaEntrada){
		StringBuffer cadenaSalida = new StringBuffer();
		char[] cadenaArray = cadenaEntrada.toCharArray();
		for (int i = 0; i < cadenaArray.length; i++){
			int valorAscii = cadenaArray[i];
			// No zero padding: 'A' gives "41" but a tab gives "9". The output can mix one- and
			// two-digit codes.
			cadenaSalida.append(Integer.toHexString(valorAscii));
		}
		return cadenaSalida.toString();
	}
	
	public static String union(String[] cadena, String union){
		String fin = "";
		// The separator follows every element, including the last: {"a","b"} with "," gives
		// "a,b,".
		for (int x = 0; x < cadena.length; x++) fin += cadena[x] + union;
		return fin;
	}
	
	private static synchronized String getNombreUnicoNivelUno(String dir, String ext){
		// Seeded with the current time in milliseconds, so calls within the same millisecond
		// produce the same name. The name has 4 to 7 characters.
		Random r = new Random((new Date()).getTime());
		int nLetras = r.nextInt(4) + 4;
		String nombre = "";
		for (int x = 0; x < nLetras; x++){
			nombre += (char)(r.nextInt(26) + 65);
		}
		return (dir + nombre + ext);
	}
	
	private static synchronized String getNombreUnicoNivelDos(String dir, String ext){
		Random r = new Random((new Date()).getTime());
		int nLetras = r.nextInt(4) + 4;
		String nombre = "";
		for (int x = 0; x < nLetras; x++){
			boolean type = r.nextBoolean();
			if (type){
				nombre += (char)(r.nextInt(26) + 65);
			} else {
				nombre += (char)(r.nextInt(10) + 48);
			}
		}
		return (dir + nombre + ext);
	}

	private static synchronized String getNombreUnicoNivelTres(String dir, String ext){
		Random r = new Random((new Date()).getTime());
		int nLetras = r.nextInt(4) + 4;
		String nombre = "";
		for (int x = 0; x < nLetras; x++){
			// Uppercase letter, digit and lowercase letter are equally likely.
			int type = r.nextInt(3) + 1;
			switch (type){
				case 1:
					nombre += (char)(r.nextInt(26) + 65);
					break;
				case 2:
					nombre += (char)(r.nextInt(10) + 48);
					break;
				case 3:
					nombre += (char)(r.nextInt(26) + 97);
					break;
			}
		}
		return (dir + nombre + ext);
	}

	
	public static void eliminaFicheros(String[] nombresFicheros){
		for (int i = 0; i < nombresFicheros.length; i++){
			File f = new File(nombresFicheros[i]);
			f.delete();
		}
	}
	
	public static void eliminaFicheros(String nombresFicheros){
		String[] temp = {nombresFicheros};
		eliminaFicheros(temp);
	}
	
	public static void copiaFichero(String origen, String destino) throws IOException{
		// Both streams are closed also when opening the destination or the transfer fails.
		try (FileInputStream fis = new FileInputStream(origen);
				FileOutputStream fos = new FileOutputStream(destino)) {
			FileChannel source = fis.getChannel();
			FileChannel target = fos.getChannel();
			source.transferTo(0, source.size(), target);
			fos.flush();
		}
	}
	
	public static String getPath(String fileName) throws IllegalArgumentException {
		int ultimoIndiceInv = fileName.lastIndexOf("\\");
		int ultimoIndiceNoInv = fileName.lastIndexOf("/");
		int ultimoIndice = 0;
		if (ultimoIndiceInv > ultimoIndiceNoInv) {
			ultimoIndice = ultimoIndiceInv;
		} else {
			ultimoIndice = ultimoIndiceNoInv;
		}
		// The later of '\\' and '/' wins: "c:\\a/b.txt" gives "c:\\a". A separator at index 0, or
		// none, throws.
		if (ultimoIndice <= 0) {
			throw new IllegalArgumentException("Nombre de Fichero Invalido: " + fileName);
		} else {
			return fileName.substring(0, ultimoIndice);
		}
	}

	public static String getFileName(String fileName) {
		int ultimoIndiceInv = fileName.lastIndexOf("\\");
		int ultimoIndiceNoInv = fileName.lastIndexOf("/");
		int ultimoIndice = 0;
		if (ultimoIndiceInv > ultimoIndiceNoInv) {
			ultimoIndice = ultimoIndiceInv;
		} else {
			ultimoIndice = ultimoIndiceNoInv;
		}
		// Without a separator past index 0, the input is returned unchanged.
		if (ultimoIndice <= 0) {
			return fileName;
		} else {
			return fileName.substring(ultimoIndice + 1);
		}
	}

	public static String renombraArchivo (String origen, String extension) {
		File fileOrig = new File(origen);
		// The extension is accepted with or without its leading dot.
		if (!extension.startsWith(".")) extension = "." + extension;
		// origen must contain a '.'. Otherwise substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String finalFile = origen.substring(0,origen.lastIndexOf(".")) + extension;
		File fileDest = new File(finalFile);
		// If the rename fails the file keeps its name, and that name is returned.
		if (!fileOrig.renameTo(fileDest)) return origen;
		return finalFile;
	}

	public static String cambiaExtension (String origen, String extension) {
		if (!extension.startsWith(".")) extension = "." + extension;
		String finalFile = origen.substring(0,origen.lastIndexOf(".")) + extension;
		return finalFile;
	}
  
	public static String lpad(String cadena, int longitud, char c){
		String resul = "";
		// Input already at or over longitud is returned unchanged, never truncated.
		int max = longitud - cadena.length();
		for (int i = 0; i < max; i++) resul += c;
		resul += cadena;
		return resul;
	}
	
	public static String rpad(String cadena, int longitud, char c){
		String resul = "";
		int max = longitud - cadena.length();
		for (int i = 0; i < max; i++) resul += c;
		resul = cadena + resul;
		return resul;
	}

	
	public static String formateaFecha(String fecha, String formato){
			// The text is read as stringToDate reads it; text that is not a date throws
			// IllegalArgumentException, as the formatter does.
			try {
				return new SimpleDateFormat(formato).format(stringToDate(fecha));
			} catch (ParseException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
	}
	
	public static String getFechaHoy(){
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	public static int indexOf(StringBuffer sb, String cadena){
		return indexOf(sb, cadena, false, 0);
	}
	
	public static int indexOf(StringBuffer sb, String cadena, int inicio){
		return indexOf(sb, cadena, false, inicio);
	}
	
	public static int lastIndexOf(StringBuffer sb, String cadena){
		return indexOf(sb, cadena, true, 0);
	}
	
	public static int lastIndexOf(StringBuffer sb, String cadena, int inicio){
		return indexOf(sb, cadena, true, inicio);
	}
	
	/**
	 * Scans sb in windows of at most 2048 chars. Each window starts cadena.length() chars before
	 * the previous one ended, so a match across a window boundary is still found. With a 10-char
	 * cadena, windows advance by 2038. The result is -1 when nothing matched.
	 */
	private static int indexOf(StringBuffer sb, String cadena, boolean ultimaConcordancia, int inicio){
		int longitudCadena = cadena.length();
		int nCaracteres = 2048;
		// The first window ends at inicio + 2048, or at sb.length() if that is shorter.
		int acumCaracteres = (nCaracteres + inicio) <= sb.length()? nCaracteres + inicio: sb.length();
		int contador = inicio;
		boolean stop = false;
		boolean encontrado = false;
		boolean ultimaVuelta = false;
		while ((acumCaracteres <= sb.length()) && (stop == false)){
			if (ultimaVuelta) stop = true;
			String temp = sb.substring(contador, acumCaracteres);
			// Looking for the last match, each window takes its last one, so the search moves on
			// past a match already found.
			int indice = ultimaConcordancia ? temp.lastIndexOf(cadena) : temp.indexOf(cadena);
			if (indice > -1){
				contador += indice;
				if (!ultimaConcordancia) stop = true;
				encontrado = true;
			} else if ((contador + nCaracteres - longitudCadena) > sb.length()){
				contador = sb.length() - longitudCadena;
				ultimaVuelta = true;
			} else {
				contador += nCaracteres - longitudCadena;
			}
			if ((acumCaracteres + nCaracteres - longitudCadena) < sb.length()){
				acumCaracteres += nCaracteres - longitudCadena;
			} else {
				acumCaracteres = sb.length();
				ultimaVuelta = true;
			}
		}
		if (!encontrado){
			contador = -1;
		}
		return contador;
	}
	public static String getFechaHoy(String patron){
		return new SimpleDateFormat(patron).format(new Date());
	}
	
	/**
	  *	Metodo que recibe una fecha en formato String y devuelve la mascara con la que se puede interpretar
	  *
	  * @param	date	Cadena de Fecha en formato ddMMyyyy o ddMMyy, con o sin separadores / o -
	  *
	  * @return	La cadena que contiene la mascara de la fecha
	  *
	  * @throws	ParseException
	  */
	private static String getDateParser(String date) throws ParseException{

	  final String E001 = "El valor especificado no es una Fecha v\u00e1lida.";

	  String result;

	  // Input of two characters or fewer has no separator and fails the length check below with a
	  // ParseException, so isDate(String) returns false for it.
	  if (date.length() > 2 && ((date.charAt(2)=='/') || (date.charAt(2)=='-'))){

		char  separatorDate = date.charAt(2);

			 switch (date.length()){
				// Length 8 with a separator means a two-digit year ("01/02/03"). Length 8 without
				// one means ddMMyyyy.
				case 8: result=new String("dd"+separatorDate+"MM"+separatorDate+"yy"); break;
				case 10: result=new String("dd"+separatorDate+"MM"+separatorDate+"yyyy"); break;
				default: throw new ParseException(E001, date.length());
			}

	  }else{

			 switch (date.length()){
				case 6: result=new String("ddMMyy"); break;
				case 8: result=new String("ddMMyyyy"); break;
				default: throw new ParseException(E001, date.length());
			}

	  }

	  return result;

	}

	/**
	  *  Método que devuelve un objeto Date a partir de la fecha String
	  *
	  * @param	date	Cadena de Fecha
	  * @param	dateParser	Cadena mascara de Fecha
	  *
	  * @return objeto Date
	  *
	  * @throws	ParseException
	  */
	private static Date convertDate(String date, String dateParser) throws ParseException{

	  SimpleDateFormat formatter = new SimpleDateFormat(dateParser) ;

	  // Non-lenient parsing rejects dates such as 31/02 instead of rolling them over.
	  formatter.setLenient(false) ;

	  ParsePosition pos = new ParsePosition(0);


	  // With a ParsePosition, a failed parse returns null instead of throwing. Characters after
	  // the matched pattern are not checked.
	  Date auxiDate = formatter.parse(date,pos);

	  return auxiDate;

	}

	/**
	  *  Método que devuelve true si la fecha es valida
	  *
	  * @param	date	Cadena de Fecha
	  * @param	dateParser	Cadena mascara de Fecha
	  *
	  * @return boolean si la fecha es correcta o no
	  *
	  */
	public static boolean isDate(String date, String dateParser){
		boolean result;

		try{
			Date auxiDate=Utilidades.convertDate(date, dateParser);

			// A null Date from convertDate means the text did not match dateParser.
			result=(auxiDate!=null);

		}catch (ParseException e){
			result=false;
		}

		return result;
  	}		

  	/**
  	  *  Método que devuelve true si la fecha es valida
  	  *
  	  * @param	date	Cadena de Fecha (con separadores / o -, o sin separadores)
  	  *
  	  * @return boolean si la fecha es correcta o no
  	  *
  	  */
  	public static boolean isDate(String date){

  		boolean result;

  		try{

  			String dateParser=Utilidades.getDateParser(date);

  			Date auxiDate=Utilidades.convertDate(date, dateParser);

  			result=(auxiDate!=null);

  		}catch (ParseException e){
  			result=false;
  		}

  		return result;

  	}

	/**
	  *  Método que devuelve un objeto Date a partir de la fecha String
	  *
	  * @param	date	Cadena de Fecha
	  * @param	dateParser	Cadena mascara de Fecha
	  *
	  * @return objeto Date
	  *
	  * @throws	ParseException
	  */
	public static Date stringToDate(String date, String dateParser)	throws ParseException {

	  final String E001 = "El valor especificado no es una Fecha v\u00e1lida.";

	  Date result = convertDate(date, dateParser);

	  // convertDate returns null instead of throwing, so the failure is turned into a
	  // ParseException here.
	  if (result!= null) {

		return result;

	  }else{

		throw new ParseException(E001, date.length());

	  }

	}

	/**
	  *  Método que devuelve un objeto Date a partir de la fecha String
	  *
	  * @param	date	Cadena de Fecha con formato dd-MM-yyyy o ddMMyyyy dd/MM/yyyy
	  * 		
	  * @return objeto Date
	  *
	  * @throws	ParseException
	  */
	public static Date stringToDate(String date) throws ParseException{

		final String E001 = "El valor especificado no es una Fecha v\u00e1lida.";

		String dateParser=Utilidades.getDateParser(date);

		Date result=convertDate(date, dateParser);

		if (result!=null) {

		  return result;

		} else {

			throw new ParseException(E001, date.length());

		}

	}
	

	public static int indexOfEspecial(String cadena, String cadenaABuscar, int offset){
		// Both strings go through the same uppercase-then-strip steps, so "canción" matches
		// "CANCION".
		cadena = cadena.toUpperCase();
		cadena = eliminaAcentos(cadena);
		cadenaABuscar = cadenaABuscar.toUpperCase();
		cadenaABuscar = eliminaAcentos(cadenaABuscar);
		return cadena.indexOf(cadenaABuscar, offset);
	}
	
	public static int indexOfEspecial(String cadena, String cadenaABuscar){
		return indexOfEspecial(cadena, cadenaABuscar, 0);
	}
	
	/**
	 * Only uppercase acute vowels are replaced, so callers must uppercase before calling this.
	 */
	private static String eliminaAcentos(String cadena){
		cadena = cadena.replace('Á','A');
		cadena = cadena.replace('É','E');
		cadena = cadena.replace('Í','I');
		cadena = cadena.replace('Ó','O');
		cadena = cadena.replace('Ú','U');
		return cadena;			
	}
	
	public static String decodificaURL(String cadena) {
		try {
			// Returns null when the configured encoding is not supported, after logging it.
			return URLDecoder.decode(cadena, Config.get("CHARACTER-ENCODING"));
		} catch (UnsupportedEncodingException ex) {
			Trazas.impExc("Codificacion no soportada usando el encoding: " + Config.get("CHARACTER-ENCODING"));
			return null;
		}
	}

}
