/*
 * Holds the fixed English UI strings in one array that callers address by position, so inserting
 * or reordering entries shifts every later index. The array reference is final, but its elements
 * can still be reassigned.
 */
package dorrorex;

/**
 * Table of the UI strings.
 */
public interface StringTable {
    public static final String[] labels = {
        "Back",
        "Select",
        "Options",
        "OK",
        "No Data",
        "Mobile App",
        "Cancel",
        "Fetching",
        "Transferring data",
        "Retry",
        "Error",
        "Search",
        "Details",
        "All Categories",
        "All Packs",
        "Available Content",
        "Find Content",
        "Library",
        "Exit",
        "Preferences",
        "About",
        "Add",
        "Delete",
        "Update",
        "Update All",
        "Please Wait",
        "Yes",
        "No",
        "Submit",
        "Login",
        "Save",
        "Clear",
        "The Connection timed out.",
        "Unable to connect to server, Please check GPRS connection",
        "Do you want to retry connecting to the server?",
        "Find",
        "Jordan"
    };
}
