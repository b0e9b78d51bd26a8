/*
 * Command that keeps a handler and a callback and, on execute, passes both to the static
 * CommandHandler.handle. The dispatcher goes to the base class, and the context is not stored.
 */
package com.solrerio;

public final class SaveTaskCommand extends BaseCommand {
    public final CommandHandler command;
    public final CommandCallback callback;

    public SaveTaskCommand(CommandContext commandContext, CommandDispatcher commandDispatcher, CommandHandler commandHandler, CommandCallback commandCallback) {
        super(commandDispatcher);
        this.command = commandHandler;
        this.callback = commandCallback;
    }

    @Override
    public final void execute() {
        CommandHandler.handle(this.command, this.callback);
    }
}
