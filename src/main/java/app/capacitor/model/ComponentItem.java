package app.capacitor.model;

/**
 * Entry type of the header list; HeaderListAdapter always shows its one header row.
 */
public class ComponentItem {
}
