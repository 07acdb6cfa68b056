package ir.zallenix.app.core;

/**
 * Kind of message passed to IMessageViewer.showMessage, which sets its styling.
 */
public enum  MessageType {
    Info,
    Warning,
    Success,
    Error
}
