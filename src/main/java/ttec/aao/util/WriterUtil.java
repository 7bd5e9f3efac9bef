/*
 * Collects written characters in memory: write adds to a pending chunk, flush moves that chunk
 * into the collected text, and recogeCadena flushes, then returns and clears the collected text.
 */
package ttec.aao.util;

import java.io.IOException;
import java.io.Writer;

public class WriterUtil extends Writer {

	private boolean nuevaLinea = true;
	private String cadena = "";
	private String temp = "";
	public void write(char[] cbuf, int off, int len) throws IOException {
		// Each write is added to the pending chunk, which flush moves to cadena.
		temp = temp + new String(cbuf, off, len);
	}

	public void flush(){
		cadena = cadena + temp;
		temp = "";
	}

	/**
	 * Drops only the collected text; a pending chunk stays in temp and joins cadena on the next
	 * flush.
	 */
	public void close() throws IOException{
		cadena = "";
	}

	public String recogeCadena(){
		this.flush();
		String tmp = cadena;
		cadena = "";
		return tmp;
	}
	
	/**
	 * Flushes first so pending writes count; text made only of whitespace gives false.
	 */
	public boolean hayDatos(){
		boolean hay = false;
		this.flush();
		if (!cadena.trim().equals("")){
			hay = true;
		}
		return hay;
	}
}
