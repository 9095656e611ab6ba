import javax.swing.JTextArea;

public class WConsole extends JTextArea {
  int count = 0;

  public WConsole(){
    super();
  }
   public WConsole(String text, int i, int j){
     super(text, i, j);
   }
  //prepends a numbered line to the text
  public void appendToTop(String j){
    count++;
    setText(""+count+". "+j+"\n"+ getText());
  }
}
