package ttec.aao.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class OutputStreamUtil extends OutputStream{
	private String linea="";
	private String encoding="ISO-8859-1";
	private boolean nuevaLinea=true;
	private String cadena;
	private ByteArrayOutputStream bytes=new ByteArrayOutputStream();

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
		// The byte waits with the others written one at a time, so a character of several bytes
		// is decoded whole with the encoding.
		this.bytes.write(b);
	}
	public String recogeCadena(){
		String tmp=this.cadena+pendientes()+this.linea;
		// Reading clears the buffer, so the next call returns only text written after this one.
		this.cadena="";
		return tmp;
	}
	public boolean hayDatos(){
		boolean hay=false;
		this.cadena+=pendientes();
		if(!this.cadena.trim().equals("")){
			hay=true;
		}
		return hay;
	}
	public void write(byte[] b) throws IOException{
		this.write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) throws IOException{
		// Bulk writes decode bytes with the configured encoding, ISO-8859-1 by default, after the
		// bytes written one at a time before them.
		String ss=new String(b,off,len,encoding);
		this.cadena+=pendientes()+ss;
	}

	/**
	 * Decodifica con el encoding los bytes escritos de uno en uno y los quita de la espera.
	 */
	private String pendientes(){
		String texto=new String(this.bytes.toByteArray(),Charset.forName(encoding));
		this.bytes.reset();
		return texto;
	}
}
