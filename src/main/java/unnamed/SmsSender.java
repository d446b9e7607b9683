/*
 * Background thread that opens a message connection to the given address and sends the body as one
 * text message. It then calls setPending and shows a new main form. Argument, connection, I/O and
 * security exceptions end the same way as a successful send, while any other exception exits the
 * midlet instead. The parent argument is not stored.
 */
package unnamed;

import dorrorex.MainMidlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a text message in the background and then shows the main form.
 */
final class SmsSender extends Thread {

    private final String body;
    private final String address;

    SmsSender(final DictionaryHost parent, final String address, final String body) {
        this.address = address;
        this.body = body;
    }

    public final void run() {

        MessageConnection connection = null;

        try {

            // Connector.open resolves the address string, and the cast requires the result to be a
            // message connection.
            connection = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(body);
            connection.send(message);
            LicenseStore.setPending(false);
            dorrorex.Screen.show(new MainForm());

        } catch (IllegalArgumentException e) {

            LicenseStore.setPending(false);
            dorrorex.Screen.show(new MainForm());

        } catch (ConnectionNotFoundException e) {

            LicenseStore.setPending(false);
            dorrorex.Screen.show(new MainForm());

        } catch (IOException ioe) {

            LicenseStore.setPending(false);
            dorrorex.Screen.show(new MainForm());

        } catch (SecurityException e) {

            LicenseStore.setPending(false);
            dorrorex.Screen.show(new MainForm());

        } catch (Exception e) {

            LicenseStore.setPending(false);
            MainMidlet.exitMidlet();

        } finally {

            // connection stays null if opening failed, so only a connection that was opened gets
            // closed; errors from close are ignored.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }

        }
    } // run
}
