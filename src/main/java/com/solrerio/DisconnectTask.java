/*
 * A ConnectionTask whose execute step disconnects the given client; the callback goes to the
 * ConnectionTask constructor.
 */
package com.solrerio;

public final class DisconnectTask extends ConnectionTask {
    public final ConnectionClient connection;

    public DisconnectTask(ConnectionClient connection, ApiCallback callback) {
        super(callback);
        this.connection = connection;
    }

    @Override // com.solrerio.ConnectionTask
    public final void execute() {
        this.connection.disconnect();
    }
}
