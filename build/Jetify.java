import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Build step: rewrites the android.support references of old AARs to androidx, in place (Jetifier). */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        for (String path : args) {
            File aar = new File(path);
            File out = new File(path + ".jetified");
            Set<FileMapping> files = new HashSet<>();
            files.add(new FileMapping(aar, out));
            processor.transform2(files, true, false);
            if (!out.renameTo(aar)) throw new IllegalStateException("cannot replace " + aar);
        }
    }
}
