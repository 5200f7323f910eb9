package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

public interface SecurityTitleProvider {

	void setTitles(List<SecurityTitle> url);

	String getName();
}
