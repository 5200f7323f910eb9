/*
 * Function that receives a tax declaration DTO to save and reports the outcome as a ResultFlag.
 */
package com.beltavia.etax.desktop.api.callback;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import java.util.function.Function;

@FunctionalInterface
public interface SaveDeclarationCallback extends Function<TaxDeclarationDto, ResultFlag> {

}
