package com.beltavia.etax.desktop.app.casemanagement;

/**
 * The columns of the case table.
 */
enum CaseColumn {
	/** The tax year of the declaration. */
	TAX_YEAR,
	/** The personal identification number. */
	PERSON_ID,
	/** The name of the taxpayer. */
	PERSON_NAME,
	/** The date of birth. */
	DATE_OF_BIRTH,
	/** The taxpayer's municipality. */
	TAX_MUNICIPALITY,
	/** The declaration id (String). */
	DECLARATION_ID,
	/** The date and time when the declaration was last changed. */
	LAST_MODIFIED,
	/** The date and time when the declaration was created. */
	CREATED_AT,
	/** The file name of the declaration. */
	FILE_NAME,
	/** The status of the declaration. */
	STATUS
}
