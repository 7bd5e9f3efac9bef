package ttec.aao;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Ficheros que esta JVM tiene abiertos, le&iacute;dos de /proc/self/fd (Linux).
 */
public class Descriptores {

    /** true si alg&uacute;n descriptor abierto apunta al fichero. */
    public static boolean abierto(File fichero) throws IOException {
        String ruta = fichero.getCanonicalPath();
        try (DirectoryStream<Path> descriptores = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : descriptores) {
                try {
                    if (ruta.equals(Files.readSymbolicLink(fd).toString())) {
                        return true;
                    }
                } catch (IOException cerrado) {
                }
            }
        }
        return false;
    }
}
