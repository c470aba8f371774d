import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Dedupe extends JFrame {

	private static final long serialVersionUID = 3L;
	static final JTextField txtFile = new JTextField("", 30);
	static final JTextField txtPrefix = new JTextField("", 30);
	static final JTextField txtSuffix = new JTextField("", 30);
	static final JTextField txtChar = new JTextField("", 30);
	static final JButton btnRun = new JButton("Remove Duplicates");
	static final JButton btnBrowse = new JButton("Browse");
	
	/**
	 * Set in main; the Run listener reads it to change the title.
	 */
	static Dedupe dd;
	
	protected Dedupe() {
		btnBrowse.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				int returnVal = fc.showOpenDialog(null);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					txtFile.setText(fc.getSelectedFile().getPath());
				}
			}
		} );
		
		btnRun.addActionListener( new ActionListener() {
			// Strip, prefix and suffix all run before the duplicate check, so tokens that differ
			// only in stripped text count as duplicates. A token stripped to nothing with no
			// prefix or suffix is dropped and counted in c. d.indexOf is a linear scan, so the
			// time grows with the square of the entry count.
			public void actionPerformed(ActionEvent e) {
				// Reset the window title
				dd.setTitle("JDeduplicate");
		        
				//This ArrayList will hold all unique entries.
				ArrayList<String> d = new ArrayList<String>();
				
				//Open the file and get ready to read it
				File f = new File(txtFile.getText());
				
				//This variable holds the duplicate entry count
				int c = 0;
				//This variable holds the number of entries changed by character strip
				int m = 0;
				
				//Let's check to make sure the file exists before we start trucking through it
				if(f.exists()) {
					if(f != null) {
						// Scanner.next splits on any whitespace, so a line holding spaces yields
						// several entries and the original line breaks are lost.
						try {
							//Prepare the file to be scanned
							Scanner s = new Scanner(f);
							//If there are still more entries, let's continue
							while(s.hasNext()) {
								//Get the next entry
								String n = s.next();
								
								//Check to see if the user is wanting to strip characters
								if(txtChar.getText().length() > 0) {
									//Split the string(s)
									String[] spl = txtChar.getText().split("; ");
									//Cycle through the strings
									for (int i = 0; i < spl.length; i++) {
										// mod is reset for each piece, so a token stripped by two
										// different pieces adds 2 to m.
										boolean mod = false;
										//Check to see if the string exists (an empty piece strips nothing)
										while (spl[i].length() > 0 && n.indexOf(spl[i]) > -1) {
											//If so, set the modified variable
											mod = true;
											//...and strip the characters
											// Each pass cuts only the first match, and the join
											// can form a new one. For example, stripping "ab" from
											// "aabb" gives "ab", then "", so the loop repeats
											// until no match is left.
											n = n.substring(0, n.indexOf(spl[i])) + n.substring(n.indexOf(spl[i]) + spl[i].length());
											//Do this again until there are no more matches
										}
										//If the line was modified, then increase the counter
										if(mod) {m++; mod=false;}
									}
								}
								
								//Check to see if the user wants a prefix
								if(txtPrefix.getText().length() > 0) {
									//Apply said prefix
									n = txtPrefix.getText() + n;
								}
								
								//Check to see if the user wants a suffix
								if(txtSuffix.getText().length() > 0) {
									//Apply said suffix
									n = n + txtSuffix.getText();
								}
								
								//Check to see if the entry is in the list of entries
								if (d.indexOf(n) == -1 && n.length() > 0) {
									//If not, add it.
									d.add(n);
								} else {
									//If so, increase the duplicate count
									c++;
								}
								// Update the title to reflect the changes
								dd.setTitle( String.format("JDeduplicate - %1s removed, %2s stripped!", 
										c, m));
							}
							// The whole file is held in d before the same path is reopened for
							// writing below.
							s.close();
							//Sort the ArrayList
							Collections.sort(d);
							
							//Overwrite the file
							try {
								// FileOutputStream truncates the file, so it ends up holding only
								// the sorted unique entries, one per line.
								PrintStream p = new PrintStream(new FileOutputStream(f.getPath()));
								for(int i = 0; i < d.size(); i++) {
									p.println(d.get(i));
								}
								p.close();
							} catch (FileNotFoundException fnfExc) { 
								JOptionPane.showMessageDialog(null, 
										"File not found!", "Error!", JOptionPane.ERROR_MESSAGE); 
							}
						} catch (FileNotFoundException fnfExc) {
							JOptionPane.showMessageDialog(null, 
									"File not found!", "Error!", JOptionPane.ERROR_MESSAGE); 
						}
					}
				} else {
					JOptionPane.showMessageDialog(null, 
							"File not found!", "Error!", JOptionPane.ERROR_MESSAGE); 
				}
			}
		} );
		// Pieces are split on exactly "; ", so a semicolon without the space stays part of the
		// piece.
		txtChar.setToolTipText("Seperate multiple strings using a semi-colon followed by a space (; )");
		
		GridBagConstraints c = new GridBagConstraints();
		setLayout( new GridBagLayout() );
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0; c.gridy = 0;
		add( new JLabel("File to remove duplicates from:"), c );
		
		c.gridx = 0; c.gridy = 1;
		add( txtFile, c );
		c.gridx = 1;
		add( btnBrowse, c );
		
		c.gridx = 0; c.gridy = 2;
		add( new JLabel("Strip string(s):"), c);
		
		// c is reused, so gridwidth stays 2 for every later component, including btnRun.
		c.gridx = 0; c.gridy = 3; c.gridwidth = 2;
		add( txtChar, c);

		c.gridx = 0; c.gridy = 4;
		add( new JLabel(""), c);

		c.gridx = 0; c.gridy = 5;
		add( new JLabel("Prefix to add to each item:"), c);

		c.gridx = 0; c.gridy = 6; c.gridwidth = 2;
		add( txtPrefix, c);

		c.gridx = 0; c.gridy = 7;
		add( new JLabel(""), c);
		
		c.gridx = 0; c.gridy = 8;
		add( new JLabel("Suffix to add to each item:"), c);

		c.gridx = 0; c.gridy = 9; c.gridwidth = 2;
		add( txtSuffix, c);

		c.gridx = 0; c.gridy = 10;
		add( new JLabel(""), c);

		c.gridx = 0; c.gridy = 11;
		add( btnRun, c );
		
		setTitle("JDeduplicate");
		pack();
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
        setVisible(true);
	}
	
	public static void main(String[] args) { 
		dd = new Dedupe();
	}
}
