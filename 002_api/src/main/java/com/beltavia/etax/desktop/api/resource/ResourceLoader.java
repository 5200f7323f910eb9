package com.beltavia.etax.desktop.api.resource;

import java.io.InputStream;

public interface ResourceLoader {
	InputStream openResource(String path);
}
