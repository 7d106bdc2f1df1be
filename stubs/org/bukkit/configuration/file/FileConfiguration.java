// Stand-in for the Bukkit API, which no registry here serves: a YAML file's top-level keys, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;
	
	public FileConfiguration(File file){
		try(Reader reader = new FileReader(file)){
			values = new Yaml().load(reader);
		} catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	/** The list under path, or null where there is none. */
	public List<?> getList(String path){
		Object value = values.get(path);
		return value instanceof List ? (List<?>)value : null;
	}
	/** Each entry of the list under path as text; empty where there is none. */
	public List<String> getStringList(String path){
		List<?> entries = getList(path);
		List<String> list = new ArrayList<String>();
		for(Object obj : entries==null ? list : entries){
			// Bukkit skips maps and nulls, but here every entry becomes text.
			list.add(String.valueOf(obj));
		}
		return list;
	}
}
