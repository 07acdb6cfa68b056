package ir.zallenix.app.core;

/**
 * Shows a message styled by its type. The duration unit is left to each implementation.
 */
public interface IMessageViewer {

    void showMessage(MessageType messageType, String message);

    void showMessage(MessageType messageType, String message, int duration);

}
