package ttec.aao.fw.ficheros;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fichero subido en una petici&oacute;n: su nombre y su contenido.
 */
public class FwFichero {

    private String nombre;
    private byte[] contenido;

    public FwFichero(String nombre, byte[] contenido) {
        this.nombre = nombre;
        this.contenido = contenido;
    }

    /**
     * @return Nombre del fichero en el equipo del usuario
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Escribe el contenido del fichero en el fichero indicado.
     * @param destino Fichero de destino
     * @throws IOException Si no se puede escribir
     */
    public void escribir(File destino) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(destino)) {
            fos.write(contenido);
        }
    }
}
