/*
 * Show and Close pair a popup's arrival on and removal from a stage.
 */
package cbg.GameInterface.Menu;

public interface IWindow 
{
	void Show();
	void Close();
}
