// Stand-in for the maker's common data library (com.beltavia.common.data).
package com.beltavia.common.data;

/**
 * Data that travels with a status.
 */
public class StatusData {
}
