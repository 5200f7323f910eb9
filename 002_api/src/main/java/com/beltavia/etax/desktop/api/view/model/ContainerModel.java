package com.beltavia.etax.desktop.api.view.model;

/** An item that holds the items of its rows. */
public interface ContainerModel extends FieldModel {

}
