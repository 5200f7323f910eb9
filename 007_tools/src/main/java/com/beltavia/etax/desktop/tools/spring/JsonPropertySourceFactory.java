/*
 * Reads a JSON resource into a Spring property source whose keys are the top-level member names of
 * the JSON object.
 */
package com.beltavia.etax.desktop.tools.spring;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

public class JsonPropertySourceFactory implements PropertySourceFactory {

    private static final Logger logger = LoggerFactory.getLogger(JsonPropertySourceFactory.class.getName());

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource)
            throws IOException {

        Gson gson = new Gson();

        Reader reader = new InputStreamReader(resource.getInputStream(), resource.getCharset());

        // Gson reads the object into nested maps, lists, strings, booleans and doubles. Nested
        // objects are not flattened into dotted keys, and a port of 8080 reads back as 8080.0.
        @SuppressWarnings("unchecked")
        Map<String, Object> properties = gson.fromJson(reader, Map.class);

        reader.close();

        // Every source this factory creates uses the fixed name "json-property".
        return new MapPropertySource("json-property", properties);
    }
}
