import javax.swing.JTextArea;

public class WConsole extends JTextArea {
  int count = 0;

  public WConsole(){
    super();
  }
   public WConsole(String text, int rows, int columns){
     super(text, rows, columns);
   }
  //prepends a numbered line to the text
  public void appendToTop(String line){
    count++;
    setText(""+count+". "+line+"\n"+ getText());
  }
}
