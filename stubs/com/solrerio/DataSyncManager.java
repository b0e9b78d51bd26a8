package com.solrerio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the measurement SDK's manager whose parts the runnables call later: a result
 * helper, a worker, a command handler and a client of the service. Each part keeps what it is
 * handed.
 */
public final class DataSyncManager {
    public static final class Helper {
        public boolean prepared;
        public final List<SyncResult> delivered = new ArrayList<>();

        public void prepare() {
            prepared = true;
        }

        public void deliverResult(SyncResult result) {
            delivered.add(result);
        }
    }

    public static final class Worker {
        public boolean initialized;
        public final List<String> processed = new ArrayList<>();

        public void ensureInitialized() {
            initialized = true;
        }

        public void process(SyncRequest request, Listener listener) {
            if (!initialized) {
                throw new IllegalStateException("Not initialized");
            }
            processed.add(request.name + " " + listener.packageName);
        }
    }

    public static final class Service {
        public final Map<String, String> written = new HashMap<>();

        /** Keeps the value under the command's name; answers the bytes written. */
        public byte[] write(DeviceCommand command, String value) {
            written.put(command.name, value);
            return value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static final class Client {
        public boolean connected;
        public final Service service = new Service();

        public void connect() {
            connected = true;
        }

        public Service getService() {
            return service;
        }
    }

    public final Helper helper = new Helper();
    public final Worker worker = new Worker();
    public final CommandHandler commandHandler = new CommandHandler();
    public final Client client = new Client();

    public static Helper getHelper(DataSyncManager manager) {
        return manager.helper;
    }

    public static Worker getWorker(DataSyncManager manager) {
        return manager.worker;
    }

    public static CommandHandler getCommandHandler(DataSyncManager manager) {
        return manager.commandHandler;
    }

    public static Client getClient(DataSyncManager manager) {
        return manager.client;
    }

    /** The command as the service takes it: named for the app that it speaks for. */
    public DeviceCommand prepareCommand(DeviceCommand command, Listener listener) {
        return new DeviceCommand(command.name + "@" + listener.packageName);
    }
}
