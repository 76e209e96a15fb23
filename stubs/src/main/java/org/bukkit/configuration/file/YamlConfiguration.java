// Stand-in for Bukkit's YamlConfiguration, on SnakeYAML: UTF-8 files; a file that can't be read
// gives an empty configuration, as in Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Load errors print to standard output, where Bukkit logs them through its logger.
 */
public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(r);
		} catch (IOException e) {
			System.out.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration c = new YamlConfiguration();
		try {
			Object data = new Yaml().load(reader);
			if (data instanceof Map)
				for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet())
					c.set(String.valueOf(e.getKey()), e.getValue());
		} catch (RuntimeException e) {
			System.out.println("Cannot load configuration: " + e);
		}
		return c;
	}

	/**
	 * Creates no missing parent folders, unlike Bukkit's save, so FileOutputStream then throws.
	 */
	public void save(File file) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(o).dump(toMap(), w);
		}
	}
}
