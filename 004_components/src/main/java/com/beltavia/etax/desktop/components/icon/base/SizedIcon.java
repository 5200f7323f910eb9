package com.beltavia.etax.desktop.components.icon.base;

public interface SizedIcon {

}
