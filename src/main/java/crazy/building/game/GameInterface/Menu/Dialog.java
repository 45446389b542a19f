/*
 * Builds a fixed-size 250 by 100 window that adds itself to the given stage when constructed, with
 * a "Value:" label beside an empty text field on one row and OK and Cancel buttons on the row
 * below. The field and buttons are public so callers can read the entered text and attach
 * listeners.
 */
package crazy.building.game.GameInterface.Menu;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class Dialog extends Window
{
	private Stage m_parent;
	private Skin m_skin;

	public TextField m_textField;
	public Button m_buttonOK;
	public Button m_buttonCancel;
	public Dialog(Stage parent, String name, Skin skin)
	{
		super(name, skin);
		this.setWidth(250);
		this.setHeight(100);

		m_parent = parent;
		m_parent.addActor(this);
		m_skin = skin;

		AddElement();
	}

	private void AddElement ()
	{
		Label m_label = new Label("Value: ", m_skin);
		m_textField = new TextField("", m_skin);
		m_buttonOK = new Button(m_skin);
		m_buttonCancel = new Button(m_skin);
		m_buttonOK.add("OK");
		m_buttonCancel.add("Cancel");

		add(m_label);
		add(m_textField);
		row();
		add(m_buttonOK);
		add(m_buttonCancel);
	}
}
