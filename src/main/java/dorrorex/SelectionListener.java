/*
 * Callback that ListPanel calls with each menu item chosen.
 */
package dorrorex;

public interface SelectionListener
{
	void onSelect(MenuItem item);
}
