package com.beltavia.etax.desktop.tools.ui;

/**
 * A component with a status.
 */
public interface StatusAware {

    /**
     * Possible status values.
     */
    enum Status {
        Empty,
        Attention,
        Connected,
        Disconnected,
        Warning,
        Error,
    }

    /**
     * Sets the current status.
     *
     * @param status the status value to be set
     */
    void setStatus(Status status);

    /**
     * Retrieves the current status value.
     *
     * @return the current status value
     */
    Status getStatus();

}
