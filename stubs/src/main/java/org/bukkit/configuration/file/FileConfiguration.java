// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		try {
			this.defaults = read(defaults);
			this.values = read(file.exists() ? new FileInputStream(file) : null);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) throws IOException {
		if (in == null) return new LinkedHashMap<String, Object>();
		try {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		} finally {
			in.close();
		}
	}

	private Object get(String key) {
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public int getInt(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<String>();
		if (get(key) instanceof List) for (Object item : (List<?>) get(key)) list.add(String.valueOf(item));
		return list;
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	/** Stands for the options too: options().copyDefaults(true) is this configuration's own. */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	/** Writes the values, over the defaults when copyDefaults(true) was set. */
	public void save() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Bukkit keeps copyDefaults on a separate options object.
		if (copyDefaults) map.putAll(defaults);
		map.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try {
			FileWriter out = new FileWriter(file);
			new Yaml(options).dump(map, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
