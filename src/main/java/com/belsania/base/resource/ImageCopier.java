/*
 * Command-line tool that scans one fixed source directory and copies each image whose name
 * contains "@2x" or "@3x" into a sibling output directory, with that marker removed from the name.
 * Both output directories are created first if missing. If either cannot be created, or the source
 * directory is missing, the run ends without copying. Files are copied one at a time through
 * FileChannel.transferTo; each failure is printed and the loop moves on to the next name.
 */
package com.belsania.base.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 将切图目录中的@2x/@3x图片去掉后缀复制到1x/2x目录
 */
public class ImageCopier{
  public static void main(String[] args) {
    File fileRoot = new File("D:\\SVN_Example\\doc\\tian\\UI_迭代版本\\田管家2.0.0\\切图");
    File copyFile1X=new File("D:\\SVN_Example\\doc\\tian\\UI_迭代版本\\田管家2.0.0\\1x");
    File copyFile2X=new File("D:\\SVN_Example\\doc\\tian\\UI_迭代版本\\田管家2.0.0\\2x");
    boolean made1X=true;
    if(!copyFile1X.exists()){
      made1X=copyFile1X.mkdir();
    }
    boolean made2X=true;
    if(!copyFile2X.exists()){
      made2X=copyFile2X.mkdir();
    }
    // mkdir creates only the last directory level, so the parent must already exist for made1X or
    // made2X to be true.
    boolean canCopy=fileRoot.exists()&&made1X&&made2X;
    if(canCopy&&fileRoot.isDirectory()){
      String[] fileNames=fileRoot.list();
      if(fileNames!=null&&fileNames.length>0){
        // The printed count covers every entry in the directory, including names that are skipped
        // below.
        System.out.println("共需复制"+fileNames.length+"个文件：");
        for(String name:fileNames){
          boolean need2XCopy=name.contains("@2x");
          boolean need3XCopy=name.contains("@3x");
          if(!need2XCopy&&!need3XCopy){
            continue;
          }
          File originFile=new File("D:\\SVN_Example\\doc\\tian\\UI_迭代版本\\田管家2.0.0\\切图"+"\\"+name);
          boolean canReadFile=originFile.isFile();
          if(!canReadFile){
            // An entry that is not a regular file is skipped, and the loop goes on with the next name.
            continue;
          }
          File realCopy=need2XCopy?
            (new File(copyFile1X.getPath()+"\\"+name.replace("@2x",""))):
            new File(copyFile2X.getPath()+"\\"+name.replace("@3x",""));
          boolean canCreate=true;
          // An existing target is deleted first so createNewFile can make a fresh, empty file; if
          // the delete fails, createNewFile returns false and this name is not copied.
          if(realCopy.exists()){
            realCopy.delete();
          }
          System.out.println("正在拷贝"+originFile.getAbsolutePath());
          try{
            canCreate=realCopy.createNewFile();
          }catch(IOException e){
            e.printStackTrace();
            System.out.println(name+"拷贝失败，原因是"+e.getMessage());
          }
          if(canCreate){
            FileInputStream fileInputStream=null;
            FileChannel sourceFileChannel=null;
            FileOutputStream fileOutputStream=null;
            FileChannel targetFileChannel=null;
            try{
              fileInputStream=new FileInputStream(originFile);
              fileOutputStream=new FileOutputStream(realCopy);
              sourceFileChannel=fileInputStream.getChannel();
              targetFileChannel=fileOutputStream.getChannel();
              sourceFileChannel.transferTo(0,sourceFileChannel.size(),targetFileChannel);
              System.out.println(name+"拷贝成功");
            }catch(FileNotFoundException e){
              e.printStackTrace();
              System.out.println(name+"拷贝失败，原因是"+e.getMessage());
              continue;
            }catch(IOException e){
              e.printStackTrace();
              System.out.println(name+"拷贝失败，原因是"+e.getMessage());
              continue;
            }finally{
              try{
                if(fileInputStream!=null)fileInputStream.close();
                if(sourceFileChannel!=null)sourceFileChannel.close();
                if(fileOutputStream!=null)fileOutputStream.close();
                if(targetFileChannel!=null)targetFileChannel.close();
              }catch(IOException e){
                e.printStackTrace();
                System.out.println(name+"拷贝失败，原因是"+e.getMessage());
              }
            }
          }
        }
      }
    }

  }
}
