/*
 * Stand-in for the shop server's and web APIs' data stores (not served by any registry): reads the
 * small seed files under stubs/data. Format: "[table]" starts a table, the next line names the
 * columns (tab separated), each further line is one row; "#" lines and blank lines are skipped.
 * In a value "\n" and "\t" stand for newline and tab, and "${files}" for the shop server's file URL.
 */
package com.renranor.starofseaapp.stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Seed {

    /** System property naming the directory that holds the seed files. */
    public static final String DATA_DIR_PROPERTY = "starofsea.stub.data";

    private Seed() {
    }

    /** Reads one seed file into table name -> rows (each row a column -> value map). */
    public static Map<String, List<Map<String, Object>>> load(File file, String filesUrl) throws IOException {
        Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
        List<Map<String, Object>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.trim().endsWith("]")) {
                rows = new ArrayList<>();
                tables.put(line.trim().substring(1, line.trim().length() - 1), rows);
                columns = null;
            } else if (rows == null) {
                throw new IOException(file + ": row outside a table: " + line);
            } else if (columns == null) {
                columns = line.split("\t");
            } else {
                String[] values = line.split("\t", -1);
                Map<String, Object> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    String v = i < values.length ? values[i] : "";
                    row.put(columns[i], unescape(v, filesUrl));
                }
                rows.add(row);
            }
        }
        return tables;
    }

    private static String unescape(String v, String filesUrl) {
        return v.replace("\\n", "\n").replace("\\t", "\t").replace("${files}", filesUrl == null ? "" : filesUrl);
    }

    /**
     * Finds a seed file: the directory named by the system property, else "stubs/data" under the
     * working directory or any parent of it or of the directory these classes were loaded from.
     */
    public static File find(String name) {
        String dir = System.getProperty(DATA_DIR_PROPERTY);
        if (dir != null) {
            return new File(dir, name);
        }
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Seed.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory alone is searched
        }
        for (File start : starts) {
            for (File d = start; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/data/" + name);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return new File("stubs/data", name);
    }
}
