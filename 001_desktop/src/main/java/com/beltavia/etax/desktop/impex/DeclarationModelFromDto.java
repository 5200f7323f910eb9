/*
 * Builds a declaration node from a stored declaration DTO during import, copying its domain model
 * id, timestamps, data model and metadata, while the id and user name are set here.
 */
package com.beltavia.etax.desktop.impex;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.taxcloud.model.DeclarationNode;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * represents a 
 * {@link com.beltavia.taxcloud.model.DeclarationNode} 
 * object, that matches a TaxDeclarationDto.
 */
class DeclarationModelFromDto extends DeclarationNode
{
	//--- creation -------------------------------------------------
	public DeclarationModelFromDto( TaxDeclarationDto dto, LocalUserContext localUserContext)
	{
		// A new random id is assigned instead of one from the DTO, so each construction gives a
		// distinct node.
		setId( UUID.randomUUID());
		setDomainModelId( dto.getDomainModelId());
		// The owner is the local user from the context, not anyone named in the DTO.
		setUserName( localUserContext.getUserName());
		setCreatedAt( dto.getCreatedAt());
		setLastModified( dto.getLastModified());
		setDataModel( dto.getDataModel());
		setMetaData( dto.getMetaData());
	}

	//--- internals ------------------------------------------------
	private static final Logger logger = LoggerFactory.getLogger(DeclarationModelFromDto.class.getName());
}
