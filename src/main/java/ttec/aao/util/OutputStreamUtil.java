package ttec.aao.util;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamUtil extends OutputStream{
	private String linea="";
	private String encoding="ISO-8859-1";
	private boolean nuevaLinea=true;
	private String cadena;

	public OutputStreamUtil(){
		cadena="";
	}
	public OutputStreamUtil(String encoding){
		cadena="";
		this.encoding=encoding;
	}
	public OutputStreamUtil(WriterUtil sw){
		this.cadena=sw.recogeCadena();
	}
	public void write(int b) throws java.io.IOException {
		this.cadena+=(char)(b);
	}
	public String recogeCadena(){
		String tmp=this.cadena+this.linea;
		// Reading clears the buffer, so the next call returns only text written after this one.
		this.cadena="";
		return tmp;
	}
	public boolean hayDatos(){
		boolean hay=false;
		if(!this.cadena.trim().equals("")){
			hay=true;
		}
		return hay;
	}
	public void write(byte[] b) throws IOException{
		this.write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException{
		// Bulk writes decode bytes with the configured encoding, ISO-8859-1 by default, whereas
		// write(int) turns each byte directly into one char.
		String ss=new String(b,off,len,encoding);
		this.cadena+=ss;
	}
}
